/*
 * Pairs each notification type with the integer code returned by getCode. The codes run from 0 to
 * 13 and then 15, so no constant carries 14.
 */
package jaltero.lms.eep.constants;

public enum NotificationType{
    NotificationType_New_Activity(0),
    NotificationType_Remind_Activity(1),
    NotificationType_Manual_Notification(2),
    NotificationType_Activity_Reminder_Notification(3),
    NotificationType_In_Class_Reminder_Notification(4),
    NotificationType_Erisim_Hatirlatma(5),
    NotificationType_Sinifici_Oturum_Degisiklik(6),
    NotificationType_Sosyal_Grup_Duvar_Yazisi_Yorumu(7),
    NotificationType_Sosyal_Grup__Yeni_Duvar_Yazisi(8),
    NotificationType_Sosyal_Grup__Hatirlatma(9),
    NotificationType_Anket_Etkinlik_Egitim_Degerlendirme_Hatirlatma(10),
    
    NotificationType_Anket_Kullanıcı_Bilgi(11),
    NotificationType_Anket_Kullanıcı_Bilgi_Hatirlatma(12),
    NotificationType_Anket_Etkinlik_Egitim_Davranis(13),
    NotificationType_Anket_Etkinlik_Egitim_Davranis_Hatirlatma(15);
    

    private int code;

    private NotificationType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }


}
