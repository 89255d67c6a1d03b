/*
 * Edits the local profile. onViewCreated finds the fields, wires the save button, and hands the
 * switches and radio buttons to CallbackForFragment, whose BindViewContentSuccess callback fills
 * the fields from the saved profile. Saving builds a User_info from the fields and stores it
 * through PreferenceMethodes. That is the store MainActivity and Fragment_1 check under
 * "profiledata" before they start the service.
 */
package com.tellavo.app.inspot.main.frg_3;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.additional.PreferenceMethodes;
import com.tellavo.app.inspot.callbackClasses.CallbackForFragment;
import com.tellavo.app.inspot.modelClasses.User_info;

/**
 * One's own profile, the one the services send to every peer. A link is saved only while its
 * switch is on.
 */
public class Fragment_3 extends Fragment implements CallbackForFragment.CallbackInterfaceRefrechFragment {

    EditText etName, etBirthday, etFacebookLink, etTwitterLink, etGooglePlusLink;
    RadioButton radioButtonMale, radioButtonFemale;
    Switch switchFacebook, switchTwitter, switchGoogle_plus;
    PreferenceMethodes preferenceMethodes = new PreferenceMethodes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up here, after inflation; BindViewContentSuccess uses these fields,
        // so it must not run before this method has set them.
        etName = view.findViewById(R.id.et_name);
        etBirthday = view.findViewById(R.id.et_birthday);
        radioButtonMale = view.findViewById(R.id.rb_male);
        radioButtonFemale = view.findViewById(R.id.rb_female);
        switchFacebook = view.findViewById(R.id.switch_facebook);
        switchTwitter = view.findViewById(R.id.switch_twitter);
        switchGoogle_plus = view.findViewById(R.id.switch_google_plus);
        etFacebookLink = view.findViewById(R.id.et_facebook_link);
        etTwitterLink = view.findViewById(R.id.et_twitter_link);
        etGooglePlusLink = view.findViewById(R.id.et_google_plus_link);

        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth and sixth arguments, the endpoint address and the photo, are saved as
                // null. The gender is "female" only when that button is checked, so saving with
                // neither button checked stores "male".
                preferenceMethodes.saveProfileData(new User_info(
                        etName.getText().toString(),
                        etBirthday.getText().toString(),
                        radioButtonFemale.isChecked() ? "female" : "male",
                        null,
                        Settings.Secure.getString(getContext().getContentResolver(), "bluetooth_address"),
                        null,
                        link(switchFacebook, etFacebookLink),
                        link(switchTwitter, etTwitterLink),
                        link(switchGoogle_plus, etGooglePlusLink)), getContext());
            }
        });

        CallbackForFragment callbackForFragment = new CallbackForFragment(switchFacebook, switchTwitter,
                switchGoogle_plus, radioButtonMale, radioButtonFemale);
        // The listener is set first so that bindingView has a fragment to report back to.
        callbackForFragment.setCallbackInterfaceRefrechFragment(this);
        callbackForFragment.bindingView(this, switchFacebook, switchTwitter, switchGoogle_plus,
                radioButtonMale, radioButtonFemale);
    }

    @Override
    public void BindViewContentSuccess() {
        User_info user_info = preferenceMethodes.getProfileData(getContext());
        // When no profile is saved, the fields keep their layout defaults.
        if (user_info == null) {
            return;
        }
        etName.setText(user_info.getUser_name());
        etBirthday.setText(user_info.getUser_birthday());
        // A stored gender that is neither value leaves both buttons unchecked.
        radioButtonMale.setChecked("male".equals(user_info.getUser_gender()));
        radioButtonFemale.setChecked("female".equals(user_info.getUser_gender()));
        showLink(switchFacebook, etFacebookLink, user_info.getUser_fb_link());
        showLink(switchTwitter, etTwitterLink, user_info.getUser_twitter_link());
        showLink(switchGoogle_plus, etGooglePlusLink, user_info.getUser_google_link());
    }

    /**
     * With the switch off, the link is saved as null even though its text stays in the field.
     */
    static String link(Switch linkSwitch, EditText linkField) {
        return linkSwitch.isChecked() ? linkField.getText().toString() : null;
    }

    static void showLink(Switch linkSwitch, EditText linkField, String link) {
        // The switch is on only for a non-empty link, so a link saved as null or empty shows the
        // switch off; the field is set either way.
        linkSwitch.setChecked(!TextUtils.isEmpty(link));
        linkField.setText(link);
    }
}
