/*
 * Holds a listener that a fragment registers, and calls it once the fragment's three
 * social-network switches have been looked up. setCallbackInterfaceRefrechFragment must be called
 * before bindingView, because bindingView calls the listener without a null check.
 */
package com.tellavo.app.inspot.callbackClasses;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.Switch;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.modelClasses.User_info;

public class CallbackForFragment {
    Context mContext ;
    User_info userInfo = new User_info ();
    CallbackInterfaceRefrechFragment callbackInterfaceRefrechFragment;
    public CallbackForFragment(){
    }

    public    CallbackForFragment(Switch switchFacebook, Switch switchTwitter, Switch switchGoogle_plus, RadioButton radioButtonMale,RadioButton radioButtonFemale){
        this.switchFacebook = switchFacebook;
        this.switchTwitter = switchTwitter;
        this.switchGoogle_plus = switchGoogle_plus;
    }
    Switch switchFacebook ;
    Switch switchTwitter ;
    Switch switchGoogle_plus ;



    /**
     * A fragment implements this to learn that bindingView has finished looking up its views.
     */
    public interface CallbackInterfaceRefrechFragment {
        void BindViewContentSuccess();

    }

    public void setCallbackInterfaceRefrechFragment(CallbackInterfaceRefrechFragment callbackInterfaceRefrechFragment) {
        this.callbackInterfaceRefrechFragment = callbackInterfaceRefrechFragment;
    }


    public void bindingView(Fragment fragment, Switch switchFacebook, Switch switchTwitter, Switch switchGoogle_plus, RadioButton radioButtonMale,RadioButton radioButtonFemale){

        // getView() is null before the fragment's view is created and after it is destroyed. Call
        // bindingView only while the view exists.
        Switch switchFacebook_ = fragment.getView ().findViewById(R.id.switch_facebook);
         Switch switchTwitter_ = fragment.getView ().findViewById(R.id.switch_twitter);
         Switch switchGoogle_plus_ = fragment.getView ().findViewById(R.id.switch_google_plus);




        // If no listener has been set, this line throws a NullPointerException after the lookups.
        callbackInterfaceRefrechFragment.BindViewContentSuccess();
    }



}
