/*
 * Holds one answer option of an exam question: its numeric code, a blank code string, three text
 * forms and photos, each read or replaced by its own getter and setter with no logic between them.
 * All fields start as null or zero until set.
 */
package jaltero.lms.eep.datamodels.exam;

import java.lang.reflect.Array;

public class QuestionOption
{
    private String blankCode;
    private String optionAttributedText;
	private int optionCode;
    private String optionText;
    /**
     * Kept separately from optionText; no code here derives one from the other, so whoever fills
     * the option must set both.
     */
    private String optionTextWithoutImageHtmls;
    private Array[] photos;

	//region Getters Setters
    public String getBlankCode() {
        return blankCode;
    }

	public String getOptionAttributedText() {
		return optionAttributedText;
	}
	
    public int getOptionCode() {
        return optionCode;
    }

    public String getOptionText() {
        return optionText;
    }

	public String getOptionTextWithoutImageHtmls() {
		return optionTextWithoutImageHtmls;
	}

    public Array[] getPhotos() {
        return photos;
    }

    public void setBlankCode(String blankCode) {
        this.blankCode = blankCode;
    }

	public void setOptionAttributedText(String optionAttributedText) {
		this.optionAttributedText = optionAttributedText;
	}
	
    public void setOptionCode(int optionCode) {
        this.optionCode = optionCode;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

	public void setOptionTextWithoutImageHtmls(String optionTextWithoutImageHtmls) {
		this.optionTextWithoutImageHtmls = optionTextWithoutImageHtmls;
	}
	
    public void setPhotos(Array[] photos) {
        this.photos = photos;
    }
    //endregion
}
