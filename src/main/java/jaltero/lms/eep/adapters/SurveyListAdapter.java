/*
 * Supplies rows for an AdapterView that lists surveys, one per Polls entry. getView reuses a
 * recycled view when one is given. It shows the related user's photo and name when the poll's user
 * id matches a user in the shared UserData, and one icon chosen by survey type. It then fills the
 * title, question count, reply date and end date, and wires the buttons. Every icon and the info
 * button call the poll's showSurveyInfo, while the open button first copies the matched user's
 * name into the poll and then calls startSurvey.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.UserData;
import jaltero.lms.eep.datamodels.Users;
import jaltero.lms.eep.datamodels.survey.Polls;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.ImageLoader;

import java.util.ArrayList;

public class SurveyListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference; getCount and getView read it directly, so changes need a notify call
     * before the list redraws.
     */
    private ArrayList<Polls> polls;
    /**
     * Source for the user lookup. A null user list hides the profile block on every row and skips
     * the name copy before a survey starts.
     */
    private UserData userData;

    public SurveyListAdapter(Context context, ArrayList<Polls> polls,UserData userData) {
        this.context = context;
        this.polls = polls;
        this.userData = userData;
    }

    @Override
    public int getCount() {
        return polls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItem = convertView;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            listItem = inflater.inflate(R.layout.survey_list_view_item, parent, false);
        }

        ImageView profileImageView = (ImageView) listItem.findViewById(R.id.profileImageView);
        TextView nameSurname = (TextView) listItem.findViewById(R.id.nameSurname);
        RelativeLayout profile_detail_layout = (RelativeLayout) listItem.findViewById(R.id.profile_detail_layout);
        View buttomSeparator = (View) listItem.findViewById(R.id.buttomSeparator);

        final Polls poll = polls.get(position);

        Users related_user = new Users();

        // Without a user list, the four profile views are hidden and the row shows only the survey
        // fields.
        if (userData.getUsers() == null) {
            profileImageView.setVisibility(View.GONE);
            nameSurname.setVisibility(View.GONE);
            buttomSeparator.setVisibility(View.GONE);
            profile_detail_layout.setVisibility(View.GONE);
        }
        else{
            if(userData.getUsers() != null){
                // Linear search for the first user whose id equals the poll's user id. The views
                // hidden inside the loop are shown again below when a match is found, so the
                // visible state is settled only after the loop.
                for (Users _user : userData.getUsers()) {
                    if(poll.getUser() == _user.getId()){
                        profileImageView.setVisibility(View.GONE);
                        nameSurname.setVisibility(View.GONE);
                        buttomSeparator.setVisibility(View.GONE);
                        profile_detail_layout.setVisibility(View.GONE);

                        related_user = _user;
                        break;
                    }
                }
            }

            // The profile block is shown only when the chosen user has a non-zero id. When no user
            // matched, related_user is still the Users built above, so the block stays hidden only
            // if that object's id is 0. buildCompanyUrl turns the photo URL into the address that
            // is loaded, with avatar_dummy as the placeholder.
            if(related_user.getId()!=0){
                ImageLoader.getInstance().loadImageWithPlaceholder(listItem.getContext(),EEPApp.getInstance().buildCompanyUrl(related_user.getPhotoURL()), profileImageView,R.drawable.avatar_dummy);
                nameSurname.setText(related_user.getName() + " " + related_user.getSurname());

                profileImageView.setVisibility(View.VISIBLE);
                nameSurname.setVisibility(View.VISIBLE);
                buttomSeparator.setVisibility(View.VISIBLE);
                profile_detail_layout.setVisibility(View.VISIBLE);
            }
            else{
                profileImageView.setVisibility(View.GONE);
                nameSurname.setVisibility(View.GONE);
                buttomSeparator.setVisibility(View.GONE);
                profile_detail_layout.setVisibility(View.GONE);
            }
        }

        TextView surveyIconAvatar = (EncTextView) listItem.findViewById(R.id.tv_survey_icon_avatar);
        TextView surveyIconBook = (EncTextView) listItem.findViewById(R.id.tv_survey_icon_book);
        TextView surveyIconFile = (EncTextView) listItem.findViewById(R.id.tv_survey_icon_file);
        TextView surveyIconlike = (EncTextView) listItem.findViewById(R.id.tv_survey_icon_like);
        TextView surveyIconCalculator = (EncTextView) listItem.findViewById(R.id.tv_survey_icon_calculator);

        // Show only the icon matching the survey type; tapping it shows the survey info
        if (poll.getSurveyType() == 0) {
            surveyIconAvatar.setVisibility(View.VISIBLE);
            surveyIconBook.setVisibility(View.GONE);
            surveyIconFile.setVisibility(View.GONE);
            surveyIconlike.setVisibility(View.GONE);
            surveyIconCalculator.setVisibility(View.GONE);
            surveyIconAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    poll.showSurveyInfo();
                }
            });

        } else if (poll.getSurveyType() == 1) {
            surveyIconAvatar.setVisibility(View.GONE);
            surveyIconBook.setVisibility(View.VISIBLE);
            surveyIconFile.setVisibility(View.GONE);
            surveyIconlike.setVisibility(View.GONE);
            surveyIconCalculator.setVisibility(View.GONE);
            surveyIconBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    poll.showSurveyInfo();
                }
            });
        } else if (poll.getSurveyType() == 2) {
            surveyIconAvatar.setVisibility(View.GONE);
            surveyIconBook.setVisibility(View.GONE);
            surveyIconFile.setVisibility(View.VISIBLE);
            surveyIconlike.setVisibility(View.GONE);
            surveyIconCalculator.setVisibility(View.GONE);
            surveyIconFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    poll.showSurveyInfo();
                }
            });
        } else if (poll.getSurveyType() == 3 || poll.getSurveyType() == 4  ) {
            surveyIconAvatar.setVisibility(View.GONE);
            surveyIconBook.setVisibility(View.GONE);
            surveyIconFile.setVisibility(View.GONE);
            surveyIconlike.setVisibility(View.VISIBLE);
            surveyIconCalculator.setVisibility(View.GONE);
            surveyIconlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    poll.showSurveyInfo();
                }
            });
        } else if (poll.getSurveyType() == -1) {
            surveyIconAvatar.setVisibility(View.GONE);
            surveyIconBook.setVisibility(View.GONE);
            surveyIconFile.setVisibility(View.GONE);
            surveyIconlike.setVisibility(View.GONE);
            surveyIconCalculator.setVisibility(View.VISIBLE);
            surveyIconCalculator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    poll.showSurveyInfo();
                }
            });

        }

        EncTextView tv_survey_name = (EncTextView) listItem.findViewById(R.id.tv_survey_name);
        tv_survey_name.setText(poll.getTitle());

        EncTextView tv_question_count = (EncTextView) listItem.findViewById(R.id.tv_question_count);

        tv_question_count.setText(AppHelper.format2Digits(poll.getNumberOfQuestions()));

        TextView tv_reply_date = (EncTextView) listItem.findViewById(R.id.tv_reply_date);

        // formatDateDotted is only given non-null dates; a null submission time shows "-".
        if (poll.getSubmittedOn() == null)
            tv_reply_date.setText("-");
        else
            tv_reply_date.setText(AppHelper.formatDateDotted(poll.getSubmittedOn()));

        // Tablet and phone layouts hold the end date in views with different ids, tv_end_date and
        // tv_bitis_tarihi_value, so the id lookup follows isTablet; both branches apply the same
        // date rule.
        if (EEPApp.getInstance().isTablet() == true) {

            TextView tv_end_date = (EncTextView) listItem.findViewById(R.id.tv_end_date);

            // An end date whose text contains "1900" or "0001" is treated like a missing one and
            // shown as "-", the same as null.
            if (poll.getEndsOn() == null || poll.getEndsOn().contains("1900") || poll.getEndsOn().contains("0001"))
                tv_end_date.setText("-");
            else
                tv_end_date.setText(AppHelper.formatDateDotted(poll.getEndsOn()));
        } else {

            TextView tv_end_date = (EncTextView) listItem.findViewById(R.id.tv_bitis_tarihi_value);

            if (poll.getEndsOn() == null || poll.getEndsOn().contains("1900") || poll.getEndsOn().contains("0001"))
                tv_end_date.setText("-");
            else
                tv_end_date.setText(AppHelper.formatDateDotted(poll.getEndsOn()));
        }
        EncButton btn_survey_info = (EncButton) listItem.findViewById(R.id.btn_survey_info);

        // setOnClickListener replaces any earlier listener, so a recycled row always acts on the
        // poll bound to it now.
        btn_survey_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poll.showSurveyInfo();
            }
        });

        EncButton btn_open_survey = (EncButton) listItem.findViewById(R.id.btn_open_survey);
        btn_open_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is resolved at click time from the current user list, not from the
                // match made during binding. If no user matches, empty strings are stored in the
                // poll; if the list is null, the poll's related name and surname are left
                // unchanged.
                if (userData.getUsers() != null) {
                    String _nameTr = "";
                    String _surnameTr = "";
                    for (int user = 0; user < userData.getUsers().size(); user++) {
                        Users _user = new Users();
                        _user = userData.getUsers().get(user);
                        if (_user.getId() == poll.getUser()) {
                            int _userId = poll.getUser();
                            _nameTr = _user.getName();
                            _surnameTr = _user.getSurname();
                            break;
                        }
                    }

                    poll.setrelatedName(_nameTr);
                    poll.setrelatedSurname(_surnameTr);
                }
                // startSurvey runs whether or not a name was copied, and only after any copy
                // above.
                poll.startSurvey();
            }
        });

        return listItem;
    }
}
