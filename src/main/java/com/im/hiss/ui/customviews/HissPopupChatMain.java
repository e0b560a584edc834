/*
 * Shows a bubble popup for the chat main screen with two entries. The new-friend entry opens
 * MessageSearchFragment through the host HomeActivity. The scanner entry starts a ZXing scan tied
 * to the owning fragment, so the scan result is delivered to that fragment.
 */
package com.im.hiss.ui.customviews;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BaseBubblePopup;
import com.google.zxing.integration.android.IntentIntegrator;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.chat.MessageSearchFragment;

public class HissPopupChatMain extends BaseBubblePopup<HissPopupChatMain> {
    private BaseFragment context;
    private TextView newFriend;
    private TextView scanner;

    /**
     * The popup is attached to the fragment's activity. When the fragment is not a BaseFragment,
     * the cast failure is printed and `context` stays null.
     */
    public HissPopupChatMain(Fragment context) {
        super(context.getActivity());
        try {
            this.context = (BaseFragment) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateBubbleView() {
        View inflate = View.inflate(mContext, R.layout.dialog_hiss_popup_chat_main, null);
        newFriend = inflate.findViewById(R.id.id_popup_chat_main_new_friend);
        scanner = inflate.findViewById(R.id.id_popup_chat_main_scanner);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();

        newFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ClassCastException is thrown when the host is not a HomeActivity. Because
                // dismiss comes after the navigation, the popup stays open when that happens.
                try {
                    (((HomeActivity) context.getActivity()))
                            .showOutsideFragment(MessageSearchFragment.newInstance(new FragmentBundle(null, null)));
                    HissPopupChatMain.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HissPopupChatMain.this.dismiss();
                // The popup is dismissed before the scan starts. forSupportFragment routes the
                // scan result to the fragment's onActivityResult rather than the activity's.
                IntentIntegrator.forSupportFragment(context).initiateScan();
            }
        });

    }
}
