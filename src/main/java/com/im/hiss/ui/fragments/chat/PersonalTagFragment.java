/*
 * Shows a screen titled "选择成员" with a back button and no option button. newInstance packs a
 * FragmentBundle into the fragment arguments. onCreate records the parent fragment when it is a
 * PhoneBookTagManagementFragment. onCreateView inflates the layout, binds the title bar and
 * configures it before returning the view.
 */
package com.im.hiss.ui.fragments.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.TagFriendRecyclerViewAdapter;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;

public class PersonalTagFragment extends BaseFragment{
    private static final String TAG = PersonalTagFragment.class.getSimpleName();
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    HomeActivity homeActivity;
    PhoneBookTagManagementFragment parentInstance;
    TagFriendRecyclerViewAdapter recyclerViewAdapter;

    private ArrayList<DbGetFriends> friendsArrayList = new ArrayList<>();
    private ArrayList<String> friendNames = new ArrayList<>();

    public static PersonalTagFragment newInstance(FragmentBundle fb) {
        PersonalTagFragment fragment = new PersonalTagFragment();
        Bundle args = new Bundle();
        // Stored in the arguments under "DATA_FROME_PARENT", so the bundle is restored with the
        // fragment's other arguments when the system recreates it.
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parent comes from BaseFragment; when it is any other type, or null, parentInstance stays
        // null, so code using it must check for that.
        if (parent instanceof PhoneBookTagManagementFragment) {
            parentInstance = (PhoneBookTagManagementFragment) parent;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_tag, container, false);
        // The Unbinder goes into the inherited unbinder field. titleBar is non-null only after
        // this call, so initTitleBar must come after it.
        unbinder = ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        initRecyclerView();
        return view;
    }

    private void initTitleBar(){
        titleBar.title.setText("选择成员");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back delegates to the activity, so closing this screen follows the activity's
                // own back handling.
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }

    private void initRecyclerView(){

    }
}
