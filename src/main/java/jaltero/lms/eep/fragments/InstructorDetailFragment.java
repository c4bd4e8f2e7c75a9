/*
 * Shows one instructor's profile and lets the user send that instructor a message. onCreate reads
 * the instructor id, type, photo URL, activity and unit ids and a default subject from the
 * arguments that newInstance packs. onStart sets the title and calls loadInstructor, which fetches
 * the record when online, parses it with Gson and passes it to showInstructorDetails. That method
 * fills the header views and joins the company property and each non-empty info section into one
 * text block with enlarged bold headings. It also wires the send button to a dialog whose send
 * action calls sendMessage. The inflated root view is kept in a field and reused when the view is
 * recreated.
 */
package jaltero.lms.eep.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.Companies;
import jaltero.lms.eep.datamodels.InstructorInfo;
import jaltero.lms.eep.datamodels.InstructorMaster;
import jaltero.lms.eep.datamodels.UserProperties;
import jaltero.lms.eep.datamodels.activity.SendMessageInstructorResponse;
import jaltero.lms.eep.datamodels.postdatamodels.MessageToInstructorDataModel;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.io.IOException;

public class InstructorDetailFragment extends BaseFragment {

    /**
     * Inflated once in onCreateView and returned on every later call, so the views looked up in
     * showInstructorDetails belong to the hierarchy that is on screen.
     */
    private View rootView;
    /**
     * All three ids come from the arguments. activityId and unitId are used only in the message
     * payload, and instructorId is used both for the fetch and as the message recipient.
     */
    private int instructorId,activityId, unitId;
    private String instructorType = "";
    private String photoUrl = "";
    /**
     * Written by loadInstructor's response callback and read by showInstructorDetails, which runs
     * only after this field has been set to a non-null value.
     */
    private InstructorMaster instructorMaster;
    /**
     * Prefills the subject field of the message dialog and is sent as the subject when the user
     * leaves that field blank. It becomes null when the argument is absent, because
     * Bundle.getString returns null for a missing key.
     */
    private String messageSubject = "";

    /**
     * Does nothing when offline, so the screen keeps its empty layout. Because onStart calls this
     * method, every return to the started state fetches the instructor again.
     */
    private void loadInstructor() {

        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress();
            WebApi.getInstructors(getContext(), instructorId, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String error) {
                    hideProgress();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }

                @Override
                public void onResponse(String response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // Gson returns null for an empty response body, and that case takes the same
                    // back-out path as a network failure.
                    instructorMaster = gson.fromJson(response, InstructorMaster.class);
                    if (instructorMaster != null) {
                        showInstructorDetails();
                    } else if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Must run only after instructorMaster is set and the view has been inflated, because every
     * view is looked up on rootView.
     */
    private void showInstructorDetails() {

        EncImageView img = (EncImageView) rootView.findViewById(R.id.img_instructor);
        TextView tvName = (EncTextView) rootView.findViewById(R.id.tv_instructor);
        TextView tvType = (EncTextView) rootView.findViewById(R.id.tv_instructor_type);
        TextView tvInfo = (EncTextView) rootView.findViewById(R.id.tv_general_info);

        // photoUrl comes from the arguments, not from the fetched record. The avatar drawable
        // stands in while the image loads or if it is missing.
        AppHelper.loadImageWithPlaceholder(getContext(), photoUrl, img, R.drawable.avatar_dummy);

        // Joins the two fields with a single space, for example "Ada" and "Lovelace" give "Ada
        // Lovelace".
        tvName.setText(instructorMaster.getPersonalInfo().getName() + " " + instructorMaster.getPersonalInfo().getSurname());
        tvType.setText(instructorType);

        InstructorInfo instructorInfo = instructorMaster.getInstructorInfo();
        UserProperties[] userProperties = instructorMaster.getUserProperties();
        // Collects every section into one string. Each section is its heading, "\n\n", the body,
        // then "\n\n\n". For example, heading H with body B adds "H\n\nB\n\n\n".
        String instructorInfoString = "";

        // Only a property named "SIRKET" with a non-blank value adds a block. Each matching
        // property adds its own block, so duplicate properties give repeated sections.
        for (UserProperties userProperty : userProperties) {
            if (userProperty.getName().equals("SIRKET") && userProperty.getValue().trim().length() > 0) {
                instructorInfoString += getResources().getString(R.string.firma);
                instructorInfoString += "\n\n";
                instructorInfoString += userProperty.getValue();
                instructorInfoString += "\n\n\n";
            }
        }

        if (instructorInfo != null) {

            // Converts each HTML field to plain text in place on the fetched object, before the
            // emptiness checks below. Those checks therefore test the converted text, not the raw
            // markup.
            instructorInfo.setExplanations(AppHelper.fromHtml(instructorInfo.getExplanations()).toString());
            instructorInfo.setResume(AppHelper.fromHtml(instructorInfo.getResume()).toString());
            instructorInfo.setReferences(AppHelper.fromHtml(instructorInfo.getReferences()).toString());
            instructorInfo.setSpecifications(AppHelper.fromHtml(instructorInfo.getSpecifications()).toString());
            instructorInfo.setAudiences(AppHelper.fromHtml(instructorInfo.getAudiences()).toString());
            instructorInfo.setJobExperiences(AppHelper.fromHtml(instructorInfo.getJobExperiences()).toString());

            // The sections are appended in a fixed order: explanations, resume, references,
            // specifications, audiences, job experiences, companies. A null or empty field is
            // skipped.
            if (instructorInfo.getExplanations() != null && instructorInfo.getExplanations().length() > 0) {
                instructorInfoString += getResources().getString(R.string.aciklama);
                instructorInfoString += "\n\n";
                instructorInfoString += instructorInfo.getExplanations();
                instructorInfoString += "\n\n\n";
            }
            if (instructorInfo.getResume() != null && instructorInfo.getResume().length() > 0) {
                instructorInfoString += getResources().getString(R.string.ozgecmis);
                instructorInfoString += "\n\n";
                instructorInfoString += instructorInfo.getResume();
                instructorInfoString += "\n\n\n";
            }
            if (instructorInfo.getReferences() != null && instructorInfo.getReferences().length() > 0) {
                instructorInfoString += getResources().getString(R.string.referanslar);
                instructorInfoString += "\n\n";
                instructorInfoString += instructorInfo.getReferences();
                instructorInfoString += "\n\n\n";
            }
            if (instructorInfo.getSpecifications() != null && instructorInfo.getSpecifications().length() > 0) {
                instructorInfoString += getResources().getString(R.string.ihtisas_konulari);
                instructorInfoString += "\n\n";
                instructorInfoString += instructorInfo.getSpecifications();
                instructorInfoString += "\n\n\n";
            }
            if (instructorInfo.getAudiences() != null && instructorInfo.getAudiences().length() > 0) {
                instructorInfoString += getResources().getString(R.string.hedef_kitle);
                instructorInfoString += "\n\n";
                instructorInfoString += instructorInfo.getAudiences();
                instructorInfoString += "\n\n\n";
            }
            if (instructorInfo.getJobExperiences() != null && instructorInfo.getJobExperiences().length() > 0) {
                instructorInfoString += getResources().getString(R.string.deneyimler);
                instructorInfoString += "\n\n";
                instructorInfoString += instructorInfo.getJobExperiences();
                instructorInfoString += "\n\n\n";
            }
            // Lists companies under one heading followed by a single "\n", each name on its own
            // bullet line, then "\n\n". For example, companies A and B give "H\n\n• A\n• B\n\n".
            if (instructorInfo.getCompanies() != null && instructorInfo.getCompanies().length > 0) {
                instructorInfoString += getResources().getString(R.string.firmalar);
                instructorInfoString += "\n";
                Companies[] companies = instructorInfo.getCompanies();
                for (Companies companies1 : companies) {
                    instructorInfoString += "\n• " + companies1.getName();
                }
                instructorInfoString += "\n\n";
            }
        }

        // Each heading is found with indexOf on the heading plus its trailing newlines, which
        // matches the first occurrence. The span end is the start plus the key length minus the
        // newline count, so only the heading text is styled. For example, a 5-character heading at
        // index 20 gives the key length 7 and a span from 20 to 25. Each span gets 1.1× size and
        // bold.
        if (instructorInfoString.length() > 0) {
            SpannableString ss1 = new SpannableString(instructorInfoString);
            if (instructorInfoString.contains(getResources().getString(R.string.firma) + "\n\n")) {
                ss1.setSpan(new RelativeSizeSpan(1.1f), instructorInfoString.indexOf(getResources().getString(R.string.firma) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.firma) + "\n\n") + (getResources().getString(R.string.firma) + "\n\n").length() - 2, 0);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), instructorInfoString.indexOf(getResources().getString(R.string.firma) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.firma) + "\n\n") + (getResources().getString(R.string.firma) + "\n\n").length() - 2, 0);
            }

            if (instructorInfoString.contains(getResources().getString(R.string.aciklama) + "\n\n")) {
                ss1.setSpan(new RelativeSizeSpan(1.1f), instructorInfoString.indexOf(getResources().getString(R.string.aciklama) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.aciklama) + "\n\n") + (getResources().getString(R.string.aciklama) + "\n\n").length() - 2, 0);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), instructorInfoString.indexOf(getResources().getString(R.string.aciklama) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.aciklama) + "\n\n") + (getResources().getString(R.string.aciklama) + "\n\n").length() - 2, 0);
            }

            if (instructorInfoString.contains(getResources().getString(R.string.ozgecmis) + "\n\n")) {
                ss1.setSpan(new RelativeSizeSpan(1.1f), instructorInfoString.indexOf(getResources().getString(R.string.ozgecmis) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.ozgecmis) + "\n\n") + (getResources().getString(R.string.ozgecmis) + "\n\n").length() - 2, 0);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), instructorInfoString.indexOf(getResources().getString(R.string.ozgecmis) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.ozgecmis) + "\n\n") + (getResources().getString(R.string.ozgecmis) + "\n\n").length() - 2, 0);
            }
            if (instructorInfoString.contains(getResources().getString(R.string.referanslar) + "\n\n")) {
                ss1.setSpan(new RelativeSizeSpan(1.1f), instructorInfoString.indexOf(getResources().getString(R.string.referanslar) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.referanslar) + "\n\n") + (getResources().getString(R.string.referanslar) + "\n\n").length() - 2, 0);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), instructorInfoString.indexOf(getResources().getString(R.string.referanslar) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.referanslar) + "\n\n") + (getResources().getString(R.string.referanslar) + "\n\n").length() - 2, 0);
            }
            if (instructorInfoString.contains(getResources().getString(R.string.uzmanlik) + "\n")) {
                ss1.setSpan(new RelativeSizeSpan(1.1f), instructorInfoString.indexOf(getResources().getString(R.string.uzmanlik) + "\n"), instructorInfoString.indexOf(getResources().getString(R.string.uzmanlik) + "\n") + (getResources().getString(R.string.uzmanlik) + "\n").length() - 1, 0);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), instructorInfoString.indexOf(getResources().getString(R.string.uzmanlik) + "\n"), instructorInfoString.indexOf(getResources().getString(R.string.uzmanlik) + "\n") + (getResources().getString(R.string.uzmanlik) + "\n").length() - 1, 0);
            }

            if (instructorInfoString.contains(getResources().getString(R.string.ihtisas_konulari) + "\n\n")) {
                ss1.setSpan(new RelativeSizeSpan(1.1f), instructorInfoString.indexOf(getResources().getString(R.string.ihtisas_konulari) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.ihtisas_konulari) + "\n\n") + (getResources().getString(R.string.ihtisas_konulari) + "\n\n").length() - 2, 0);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), instructorInfoString.indexOf(getResources().getString(R.string.ihtisas_konulari) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.ihtisas_konulari) + "\n\n") + (getResources().getString(R.string.ihtisas_konulari) + "\n\n").length() - 2, 0);
            }
            if (instructorInfoString.contains(getResources().getString(R.string.hedef_kitle) + "\n\n")) {
                ss1.setSpan(new RelativeSizeSpan(1.1f), instructorInfoString.indexOf(getResources().getString(R.string.hedef_kitle) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.hedef_kitle) + "\n\n") + (getResources().getString(R.string.hedef_kitle) + "\n\n").length() - 2, 0);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), instructorInfoString.indexOf(getResources().getString(R.string.hedef_kitle) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.hedef_kitle) + "\n\n") + (getResources().getString(R.string.hedef_kitle) + "\n\n").length() - 2, 0);
            }
            if (instructorInfoString.contains(getResources().getString(R.string.deneyimler) + "\n\n")) {
                ss1.setSpan(new RelativeSizeSpan(1.1f), instructorInfoString.indexOf(getResources().getString(R.string.deneyimler) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.deneyimler) + "\n\n") + (getResources().getString(R.string.deneyimler) + "\n\n").length() - 2, 0);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), instructorInfoString.indexOf(getResources().getString(R.string.deneyimler) + "\n\n"), instructorInfoString.indexOf(getResources().getString(R.string.deneyimler) + "\n\n") + (getResources().getString(R.string.deneyimler) + "\n\n").length() - 2, 0);
            }
            // The companies heading is followed by one "\n" in the built text, so the search key
            // has one newline and the end subtracts 1 instead of 2.
            if (instructorInfoString.contains(getResources().getString(R.string.firmalar) + "\n")) {
                ss1.setSpan(new RelativeSizeSpan(1.1f), instructorInfoString.indexOf(getResources().getString(R.string.firmalar) + "\n"), instructorInfoString.indexOf(getResources().getString(R.string.firmalar) + "\n") + (getResources().getString(R.string.firmalar) + "\n").length() - 1, 0);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), instructorInfoString.indexOf(getResources().getString(R.string.firmalar) + "\n"), instructorInfoString.indexOf(getResources().getString(R.string.firmalar) + "\n") + (getResources().getString(R.string.firmalar) + "\n").length() - 1, 0);
            }

            tvInfo.setText(ss1);
        } else {
            // Used when neither a company property nor any info section contributed text.
            tvInfo.setText(getString(R.string.egitmen_detay_bulunamadı));
        }

        final EncButton btn_send_message = (EncButton) rootView.findViewById(R.id.btn_send_message);
        // Each tap builds and shows a new dialog, so the subject and message fields start fresh
        // every time.
        btn_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.instructor_send_message, null);
                builder.setView(dialogView);
                final Button btnCancel = (EncButton) dialogView.findViewById(R.id.instructorMessageCancel);
                final EncButton btnSend = (EncButton) dialogView.findViewById(R.id.instructorMessageSend);
                btnSend.setText(R.string.btn_submit);
                btnCancel.setText(R.string.quit);
                final EncEditText et_message = (EncEditText) dialogView.findViewById(R.id.etInstructorMessage);
                final EncEditText et_subject = (EncEditText) dialogView.findViewById(R.id.etInstructorSubject);

                // Prefills the subject with the default from the arguments. The user may overwrite
                // it.
                et_subject.setText(messageSubject);

                final AlertDialog alertDialog = builder.create();

                // Enables the send button and turns it green only while the trimmed message is
                // non-empty. Until the first edit, the button keeps the state the dialog layout
                // gives it, which is why the send handler checks the message again.
                et_message.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int count, int after) {
                        // The send button is enabled only while the message is not blank
                        if (et_message.getText().toString().trim().length() > 0) {
                            btnSend.setBackgroundResource(R.drawable.cornered_green_button);
                            btnSend.setEnabled(true);
                        } else {
                            btnSend.setBackgroundResource(R.drawable.cornered_gray_button);
                            btnSend.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blank message is ignored here, so a button that was never disabled
                        // still sends nothing.
                        if (et_message.getText().toString().trim().length() > 0) {

                            String newMessageSubject = messageSubject;

                            // Falls back to the default subject when the field is blank. A
                            // non-blank subject is sent as typed, without trimming, and so is the
                            // message body.
                            if (et_subject.getText() != null && et_subject.getText().toString().trim().length() > 0 ){
                                newMessageSubject = et_subject.getText().toString();
                            }

                            // send message
                            sendMessage(activityId, unitId, et_message.getText().toString(), newMessageSubject, instructorId);
                            // The dialog closes as soon as the request starts. Success or failure
                            // is reported later by a toast from sendMessage.
                            alertDialog.dismiss();
                        }
                    }
                });
                alertDialog.show();
            }
        });
    }


    public InstructorDetailFragment() {
        // Required empty public constructor
    }



    @Override
    public void onStart() {
        super.onStart();
        // Sets the title only when the host is a MainActivity, because setTitleRes casts
        // getActivity() to that type.
        if (getActivity() instanceof MainActivity) {
            setTitleRes(R.string.egitmen);
        }
        loadInstructor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those written in newInstance. Without arguments, the ids stay 0 and
        // the strings keep their "" defaults.
        if (getArguments() != null) {
            instructorId = getArguments().getInt("Instructor_ID");
            instructorType = getArguments().getString("Instructor_Type");
            photoUrl = getArguments().getString("Instructor_PhotoURL");
            activityId = getArguments().getInt("ActivityID");
            unitId = getArguments().getInt("UnitID");
            messageSubject = getArguments().getString("MessageSubject");
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment InstructorDetailFragment.
     */
    public static InstructorDetailFragment newInstance(int instructorId, String instructorType, String photoUrl, int activityId, int unitId, String messageSubject) {
        InstructorDetailFragment fragment = new InstructorDetailFragment();
        // Each value is stored under the key that onCreate reads back, so both methods must change
        // together.
        Bundle args = new Bundle();
        args.putInt("Instructor_ID", instructorId);
        args.putString("Instructor_Type", instructorType);
        args.putString("Instructor_PhotoURL", photoUrl);

        args.putInt("ActivityID", activityId);
        args.putInt("UnitID", unitId);
        args.putString("MessageSubject", messageSubject);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates fragment_instructor only once per fragment instance. Later calls return the same
     * view, with whatever showInstructorDetails last put in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_instructor, container, false);
        }
        return rootView;
    }


    /**
     * Does nothing when offline, with no toast. When online, it wraps the five values in the
     * request model and reports the outcome by a long toast.
     */
    public void sendMessage(int activityId, int unitId, String messageBody, String subject, int id) {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress();
            MessageToInstructorDataModel messageToGroupDataModel = new MessageToInstructorDataModel(activityId, unitId, messageBody, subject, id);
            WebApi.sendMessageToInstructor(getContext(), messageToGroupDataModel, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String error) {
                    hideProgress();
                    // mesaj gönderilemedi.
                    AppHelper.showLongToast(getActivity(), getString(R.string.mesaj_basarisiz));
                }

                @Override
                public void onResponse(String response) {
                    hideProgress();
                    Gson gson = new Gson();
                    SendMessageInstructorResponse sendMessageInstructorResponse;
                    sendMessageInstructorResponse = gson.fromJson(response, SendMessageInstructorResponse.class);
                    // Counts as sent only when the parsed response is non-null and its nested
                    // result reports isMessageSend true. Every other outcome shows the failure
                    // toast.
                    if (sendMessageInstructorResponse != null && sendMessageInstructorResponse.getResponseSendMessageToInstructor().isMessageSend()) {
                        // mesaj gönderildi. yazdır ekrana
                        AppHelper.showLongToast(getActivity(), getString(R.string.mesaj_basarili));
                    } else {
                        // mesaj gönderilemedi. yazdır ekrana
                        AppHelper.showLongToast(getActivity(), getString(R.string.mesaj_basarisiz));
                    }
                }
            });
        }
    }
}
