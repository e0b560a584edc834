/*
 * Shows a helper menu of six tappable rows and sends each tap to a screen opened through the
 * hosting HomeActivity. ButterKnife binds the rows and the title bar in onCreateView and wires
 * each row to one annotated method. The same method stores the activity, so every handler relies
 * on onCreateView having run. Each handler first asks TimeUtils.isDoubleClick and does nothing
 * when it reports a repeat tap. Five rows then open a new fragment built from a FragmentBundle,
 * while the shop row only shows a toast.
 */
package com.im.hiss.ui.fragments.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.TimeUtils;

public class HelperFragment extends BaseFragment
{
	private static final String TAG = HelperFragment.class.getSimpleName();



	//记忆
	@BindView(R.id.id_helper_memory) LinearLayout ll_memory;
	//相册
	@BindView(R.id.id_helper_photo_album) LinearLayout ll_job;
	//课程表
	@BindView(R.id.id_helper_curriculum_schedule) LinearLayout ll_curriculum_schedule;
	//商店
	@BindView(R.id.id_helper_shop) LinearLayout ll_shop;
	//活动收藏
	@BindView(R.id.id_helper_activity_collection) LinearLayout ll_activity_collection;
	//关于我的活动
	@BindView(R.id.id_helper_about_me) LinearLayout ll_about_me;

	@BindView(R.id.id_hiss_title_bar) HissTitleBar titleBar;


	/**
	 * Cast from getActivity in onCreateView, and the click handlers call showOutsideFragment on
	 * it. Hosting this fragment in any other activity type therefore fails with a
	 * ClassCastException when the view is created.
	 */
	HomeActivity homeActivity;




	/*
	 * 记忆
	 */
	@OnClick(R.id.id_helper_memory)
	void memory()
	{
		if (!TimeUtils.isDoubleClick()) {
			homeActivity.showOutsideFragment(MomentsFragment.newInstance(
				new FragmentBundle(null, null)));
		}
	}
	/*
	 * 相册
	 */
	@OnClick(R.id.id_helper_photo_album)
	void photo() {
		if (!TimeUtils.isDoubleClick()) {
			// The current student from BaseApplication travels in the second FragmentBundle slot
			// under KEY_STUDENT_BEAN, while the other screens here get null in that slot.
			Bundle bundle = new Bundle();
			bundle.putParcelable("KEY_STUDENT_BEAN" ,
				BaseApplication.getBeanStudent());
			FragmentBundle fb = new FragmentBundle(null, bundle);
			homeActivity.showOutsideFragment(PhotoAlbumFragment.newInstance(fb));
		}
	}
	/*
	 * 课程表
	 */
	@OnClick(R.id.id_helper_curriculum_schedule)
	void curriculumSchedule()
	{
		if (!TimeUtils.isDoubleClick()) {
			// Unlike the other rows, this one passes this fragment as the first FragmentBundle
			// argument.
			homeActivity.showOutsideFragment(CourseTableFragment.newInstance(
				new FragmentBundle(this, null)));
		}
	}
	/*
	 * 商店
	 */
	@OnClick(R.id.id_helper_shop)
	void shop()
	{
		if (!TimeUtils.isDoubleClick()) {
			BaseApplication.showToast("敬请期待");
		}
	}
	/*
	 * 活动收藏
	 */
	@OnClick(R.id.id_helper_activity_collection)
	void activityCollection()
	{
		if (!TimeUtils.isDoubleClick()) {
			homeActivity.showOutsideFragment(ActivityCollectionFragment.newInstance(
				new FragmentBundle(null, null)));
		}
	}
	/*
	 * 关于我
	 */
	@OnClick(R.id.id_helper_about_me)
	void aboutMe()
	{
		if (!TimeUtils.isDoubleClick()) {
			homeActivity.showOutsideFragment(ActivityOfMineFragment.newInstance(
				new FragmentBundle(null, null)));
		}
	}



	public static HelperFragment newInstance(FragmentBundle fb)
	{
		HelperFragment fragment = new HelperFragment();
		Bundle args = new Bundle();
		// The FragmentBundle is parcelled into the fragment arguments under DATA_FROME_PARENT, so
		// it is kept along with the arguments if the fragment is recreated.
		args.putParcelable("DATA_FROME_PARENT", fb);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_helper, container, false);
		// The Unbinder returned here is kept in the inherited unbinder field. Binding must come
		// before initTitleBar, which dereferences titleBar.
		unbinder = ButterKnife.bind(this, view);
		homeActivity = (HomeActivity)getActivity();
		initTitleBar();
		return view;
	}



	private void initTitleBar()
	{
		titleBar.title.setText(getString(R.string.str_ha_bottom4_helper));
		titleBar.hideBack();
		titleBar.hideOption();
	}
}
