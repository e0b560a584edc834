/*
 * Shows a bubble popup with a create-group entry and a scanner entry. Create-group opens
 * GroupCreateFragment through the host HomeActivity and passes the owning fragment in its bundle.
 * Scanner starts a ZXing scan whose result is delivered to that fragment.
 */
package com.im.hiss.ui.customviews;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.com.evlario.www.multilib.utils.FontHelper;

import com.flyco.dialog.widget.popup.base.BaseBubblePopup;
import com.google.zxing.integration.android.IntentIntegrator;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.chat.GroupCreateFragment;

public class HissPopupGroup extends BaseBubblePopup<HissPopupGroup> {
    private BaseFragment context;
    private TextView createGroup;
    private TextView scanner;

    /**
     * Anchors the popup to the fragment's activity. A failed BaseFragment cast is printed and
     * leaves `context` null.
     */
    public HissPopupGroup(Fragment context) {
        super(context.getActivity());
        try {
            this.context = (BaseFragment) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateBubbleView() {
        View inflate = View.inflate(mContext, R.layout.dialog_hiss_popup_group, null);
        createGroup = inflate.findViewById(R.id.id_popup_create_group);
        scanner = inflate.findViewById(R.id.id_popup_scanner);
        // Applies the app's font to every view in the inflated layout before it is returned.
        FontHelper.injectFont(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();

        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed first, and there is no try block here. A host that is not
                // a HomeActivity therefore throws out of the click handler after the popup has
                // already closed.
                HissPopupGroup.this.dismiss();
                (((HomeActivity) context.getActivity()))
                        .showOutsideFragment(GroupCreateFragment.newInstance(new FragmentBundle(context, null)));
            }
        });

        scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HissPopupGroup.this.dismiss();
                // forSupportFragment makes the scan result arrive in the fragment's
                // onActivityResult.
                IntentIntegrator.forSupportFragment(context).initiateScan();
            }
        });

    }
}
