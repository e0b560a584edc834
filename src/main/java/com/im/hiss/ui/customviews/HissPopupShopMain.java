/*
 * Shows a bubble popup for the shop screen with three entries: cart, orders and my shop. Each
 * entry dismisses the popup, then asks the host HomeActivity to show the matching fragment, built
 * with an empty FragmentBundle. All three handlers share the same shape: the fragment cast is done
 * once in the constructor, and the activity cast is done per click inside a try block.
 */
package com.im.hiss.ui.customviews;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BaseBubblePopup;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.helper.ShopCartFragment;
import com.im.hiss.ui.fragments.helper.ShopMyShopFragment;
import com.im.hiss.ui.fragments.helper.ShopOrderFragment;

public class HissPopupShopMain extends BaseBubblePopup<HissPopupShopMain> {
    private BaseFragment context;
    private TextView cart;
    private TextView order;
    private TextView myShop;

    /**
     * The popup is attached to the fragment's activity. When the fragment is not a BaseFragment,
     * the exception is printed and `context` remains null.
     */
    public HissPopupShopMain(Fragment context) {
        super(context.getActivity());
        try {
            this.context = (BaseFragment) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateBubbleView() {
        // The entry views are looked up by id. A layout missing any of these ids leaves that field
        // null, and setUiBeforShow then fails on it.
        View inflate = View.inflate(mContext, R.layout.dialog_hiss_popup_shop_main, null);
        cart = inflate.findViewById(R.id.id_popup_shop_main_cart);
        order = inflate.findViewById(R.id.id_popup_shop_main_order);
        myShop = inflate.findViewById(R.id.id_popup_shop_main_my_shop);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before the activity cast, so the popup closes even when the cast to
                // HomeActivity throws. That exception is caught and printed, and no fragment is
                // shown.
                try {
                    HissPopupShopMain.this.dismiss();
                    (((HomeActivity) context.getActivity()))
                            .showOutsideFragment(ShopCartFragment.newInstance(new FragmentBundle(null, null)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler follows the same dismiss-then-navigate order as the cart entry, but
                // opens ShopOrderFragment.
                try {
                    HissPopupShopMain.this.dismiss();
                    (((HomeActivity) context.getActivity()))
                            .showOutsideFragment(ShopOrderFragment.newInstance(new FragmentBundle(null, null)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        myShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler follows the same dismiss-then-navigate order as the cart entry, but
                // opens ShopMyShopFragment.
                try {
                    HissPopupShopMain.this.dismiss();
                    (((HomeActivity) context.getActivity()))
                            .showOutsideFragment(ShopMyShopFragment.newInstance(new FragmentBundle(null, null)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
