package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.MeListActivity;
import com.veldatia.food.MessageListActivity;
import com.veldatia.food.PhotoListActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.ClickMeTabEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.model.event.LogoutEvent;
import com.veldatia.food.model.event.ProfileChangeEvent;
import com.veldatia.food.new_app.AppRouter;
import com.veldatia.food.upload.ListDraftsActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * The "我的" tab: the user's name and avatar (or the way to log in), and the entries to the
 * user's own screens: profile, favourite foods and articles, photo cards, comments on them,
 * uploads, drafts, diet record and settings. Entries that need an account open the login screen
 * when logged out.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView ivAvatar;
    private TextView tvName;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        int[] ids = {R.id.ll_user, R.id.ll_profile, R.id.ll_food_favorite, R.id.ll_feed_favorite,
                R.id.ll_photo_card, R.id.ll_comment, R.id.ll_upload, R.id.ll_drafts,
                R.id.ll_diet_record, R.id.ll_setting};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshUser();
    }

    private void refreshUser() {
        User user = AccountUtils.isLogin() ? AccountUtils.getUser() : null;
        if (user != null) {
            tvName.setText(user.user_name);
            ImageLoader.loadingAvatar(ivAvatar, user.avatar_url);
        } else {
            tvName.setText("登录/注册");
            ImageLoader.loadingAvatarDefault(ivAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_setting) {
            AppRouter.Companion.toAppSettingActivity(getActivity());
            return;
        }
        if (!AccountUtils.isLogin()) {
            AppRouter.Companion.toPhoneLoginActivity(getActivity());
            return;
        }
        if (id == R.id.ll_user || id == R.id.ll_profile) {
            ProfileActivity.start(getActivity());
        } else if (id == R.id.ll_food_favorite) {
            MeListActivity.start(getActivity(), MeListActivity.FOOD_FAVORITE);
        } else if (id == R.id.ll_feed_favorite) {
            MeListActivity.start(getActivity(), MeListActivity.FEED_FAVORITE);
        } else if (id == R.id.ll_photo_card) {
            PhotoListActivity.start(getActivity());
        } else if (id == R.id.ll_comment) {
            MessageListActivity.startWithType(MessageListActivity.TYPE_COMMENT, getActivity());
        } else if (id == R.id.ll_upload) {
            MeListActivity.start(getActivity(), MeListActivity.UPLOAD);
        } else if (id == R.id.ll_drafts) {
            ListDraftsActivity.start(getActivity());
        } else if (id == R.id.ll_diet_record) {
            FoodAnalysisActivity.start(getActivity());
        }
    }

    public void onEventMainThread(LoginEvent event) {
        refreshUser();
    }

    public void onEventMainThread(LogoutEvent event) {
        refreshUser();
    }

    public void onEventMainThread(ProfileChangeEvent event) {
        refreshUser();
    }

    public void onEventMainThread(ClickMeTabEvent event) {
        refreshUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
