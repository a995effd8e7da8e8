/*
 * Shows and edits the stored user's profile: gender, birthday, height, weight, nickname and
 * avatar. onCreate loads the stored user and fills the labels. Tapping a row opens a picker, and
 * each choice goes to the server at once through ChangeProfile, whose reply replaces mUser, is
 * written back to the account store and updates the label. The avatar goes through an image
 * selector, an upload, and then a second profile update that carries the uploaded key. The
 * action-bar button sends nothing itself; it only closes the screen once the four required fields
 * are present in mUser.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.veldatia.food.new_app.AppRouter;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.ProfileChangeEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.permission.PermissionUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;
import com.veldatia.food.widgets.SwipeBackAppcompatActivity;
import com.veldatia.uploader.QiniuConfig;
import com.veldatia.uploader.QiniuModel;
import com.veldatia.uploader.QiniuUploader;
import com.veldatia.uploader.UploadHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;

public class ProfileActivity extends SwipeBackAppcompatActivity {

    @InjectView(R.id.tv_account_gender)
    TextView        mTvAccountGender;
    @InjectView(R.id.tv_account_birthday)
    TextView        mTvAccountBirthday;
    @InjectView(R.id.tv_account_height)
    TextView        mTvAccountHeight;
    @InjectView(R.id.tv_account_weight)
    TextView        mTvAccountWeight;
    @InjectView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @InjectView(R.id.tv_account_name)
    TextView        tvAccountName;

    private User   mUser;
    /**
     * Snapshots of the stored value, taken just before a change is sent. The reply is compared
     * against them so that a change event is logged only when the value really differs. Each one
     * is overwritten on every send for its own field.
     */
    private String sex_type = " ";
    private String birthday = " ";
    private float  height;
    private float  begin_weight;
    public static final int    SELECT_PHOTO = 1;
    /**
     * Chosen once, when the class is loaded, from whether the production API is in use.
     * changeAvatar puts it in front of the upload key to build the avatar address.
     */
    public static       String SPACE_DOMAIN = BlackTech.isApiProduction() ? "http://one.food-app.example/" :
            "http://upload-test.food-app.example/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.inject(this);

        // Without a stored user the views keep their layout defaults, and the picker rows return
        // early. The save action treats a null user as a missing gender.
        mUser = AccountUtils.getUser();
        if (mUser != null) {
            initView();
        }
        initActionBar();
    }

    private ActionBar mActionbar;
    private View mCompleteView;
    private TextView tvSave;

    /**
     * Puts a right-aligned custom view carrying the save label into the action bar. Its click runs
     * the completeness check and then reports the click to analytics.
     */
    private void initActionBar() {
        mActionbar = getSupportActionBar();
        mActionbar.setTitle("个人资料");
        mActionbar.setDisplayShowCustomEnabled(true);
        mCompleteView = LayoutInflater.from(activity).inflate(R.layout.view_action_title, null);
        tvSave = (TextView) mCompleteView.findViewById(R.id.tv_complete);
        tvSave.setText("保存");
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar
                .LayoutParams
                .WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        mActionbar.setCustomView(mCompleteView, lp);
        mCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkProfileData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Checks gender, birthday, height and weight in that order and reports only the first one
     * missing, so a user with nothing set sees the gender prompt first. Heights and weights of
     * zero or below count as missing. When all four pass, the screen closes.
     */
    private void checkProfileData() {
        if (mUser == null || TextUtils.isEmpty(mUser.sex_type)) {
            LogUtils.showShort("请填写性别~");
            return;
        } else if (TextUtils.isEmpty(mUser.birthday)) {
            LogUtils.showShort("请填写生日~");
            return;
        } else if (mUser.height <= 0) {
            LogUtils.showShort("请填写身高~");
            return;
        } else if (mUser.begin_weight <= 0) {
            LogUtils.showShort("请填写体重~");
            return;
        } else {
            finish();
        }
    }

    /**
     * Each label shows the stored value, or the prompt string when the value is empty or not
     * positive. Height is cast to int before display, so 172.6 shows as 172cm, while weight keeps
     * its float text, so 60 shows as 60.0kg.
     */
    private void initView() {
        if (TextUtils.isEmpty(mUser.sex_type)) {
            mTvAccountGender.setText(R.string.account_input);
        } else {
            mTvAccountGender.setText(mUser.getGender());
        }

        if (TextUtils.isEmpty(mUser.birthday)) {
            mTvAccountBirthday.setText(R.string.account_input);
        } else {
            mTvAccountBirthday.setText(mUser.birthday);
        }
        if (mUser.height <= 0) {
            mTvAccountHeight.setText(R.string.account_input);
        } else {
            mTvAccountHeight.setText((int) mUser.height + "cm");
        }
        if (mUser.begin_weight <= 0) {
            mTvAccountWeight.setText(R.string.account_input);
        } else {
            mTvAccountWeight.setText(mUser.begin_weight + "kg");
        }
        if (TextUtils.isEmpty(mUser.user_name)) {
            tvAccountName.setText(R.string.account_input);
        } else {
            tvAccountName.setText(mUser.user_name);
        }
        ImageLoader.loadingAvatar(civAvatar, mUser.avatar_url);

    }

    @OnClick({
            R.id.rl_account_gender,
            R.id.rl_account_birthday,
            R.id.rl_account_height,
            R.id.rl_account_weight,
            R.id.rl_account_avatar,
            R.id.rl_account_name})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every path reports the click to analytics exactly once. The early returns call the
        // tracker themselves because they skip the call at the end of the method.
        switch (view.getId()) {
            case R.id.rl_account_avatar:
                // The camera check runs only when the storage check returns true. The selector is
                // started for a single image with SELECT_PHOTO as its request code, which
                // onActivityResult picks up.
                if (PermissionUtils.requestStoragePermission(this) && PermissionUtils.requestCameraPermission(this)) {
                    MultiImageSelector.create().single().start(activity, SELECT_PHOTO);
                }
                break;
            case R.id.rl_account_name:
                // The current label text is handed over, so the prompt string is passed along when
                // no name is set.
                AppRouter.Companion.toChangeNickNameActivity(activity, tvAccountName.getText().toString());
                break;
            case R.id.rl_account_gender:
                if (mUser == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                openGenderOptions(mUser.sex_type);
                break;
            case R.id.rl_account_birthday:
                if (mUser == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The picker opens on the stored birthday only when the helpers place it before
                // the mark 15 years back and after the mark 100 years back. An empty or
                // out-of-range birthday opens the picker at exactly 15 years before today instead.
                if (TextUtils.isEmpty(mUser.birthday)) {
                    openAgeOptions(DateFormatUtils.date2string(DateFormatUtils.getYear(DateFormatUtils
                            .date2string(new Date(), "yyyy-MM-dd"), -15), "yyyy-MM-dd"));
                } else {
                    // 判断出生日期当前未知时间的差
                    Date birthDate = DateFormatUtils.string2date(mUser.birthday, "yyyy-MM-dd");
                    Date maxNowDate = DateFormatUtils.getYear(DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"),
                            -15);
                    Date minimumNowDate = DateFormatUtils.getYear(DateFormatUtils.date2string(new Date(),
                            "yyyy-MM-dd"), -100);
                    boolean agelimit = DateFormatUtils.beforeCalendar(
                            birthDate, maxNowDate) && DateFormatUtils.afterCalendar
                            (birthDate, minimumNowDate);
                    if (agelimit) {
                        openAgeOptions(mUser.birthday);
                    } else {
                        openAgeOptions(DateFormatUtils.date2string(DateFormatUtils.getYear(DateFormatUtils
                                .date2string(new Date(), "yyyy-MM-dd"), -15), "yyyy-MM-dd"));
                    }

                }
                break;
            case R.id.rl_account_height:
                if (mUser == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                openHeightOptions(mUser.height);
                break;
            case R.id.rl_account_weight:
                if (mUser == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                openWeigtOptions(mUser.begin_weight);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Index 0 maps to code "1" (男) and index 1 to code "2" (女). Any stored code other than "1",
     * null included, preselects the second entry.
     */
    private void openGenderOptions(String sex_type) {
        ArrayList<String> strings = new ArrayList<>();

        strings.add("男");
        strings.add("女");

        OptionsPickerView optionsPicker = new OptionsPickerView(mContext);
        optionsPicker.setPicker(strings);
        optionsPicker.setCyclic(false);
        optionsPicker.setSelectOptions(TextUtils.equals(sex_type, "1") ? 0 : 1);
        optionsPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                ChangeProfile(mTvAccountGender, "sex_type", options1 == 0 ? "1" : "2", "");

            }
        });

        optionsPicker.show();
    }

    /**
     * The allowed range is given in whole calendar years, from the year 100 years back to the year
     * 15 years back. The chosen date goes out as yyyy-MM-dd, and ChangeProfile ignores the unit
     * for birthdays.
     */
    private void openAgeOptions(String birthday) {
        // 计算当前时间的 100年间与15年间的
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateFormatUtils.getYear(DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"), -100));
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(DateFormatUtils.getYear(DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"), -15));
        TimePickerView dobOptionsPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        dobOptionsPicker.setRange(selectedDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR));
        dobOptionsPicker.setCyclic(false);
        dobOptionsPicker.setTime(DateFormatUtils.string2date(birthday, "yyyy-MM-dd"));
        dobOptionsPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                ChangeProfile(mTvAccountBirthday, "birthday", DateFormatUtils.date2string(date, "yyyy-MM-dd"), "岁");
            }
        });
        dobOptionsPicker.show();

    }

    /**
     * Offers 91 entries, 140cm through 230cm, so index i stands for 140 + i cm. A stored height
     * below 140, including 0 when unset, gives a negative index and falls back to 20, the 160cm
     * entry. A stored 172.9 truncates to 172 and gives index 32.
     */
    private void openHeightOptions(float height) {
        final ArrayList<String> strings = new ArrayList<>();
        for (int i = 140; i <= 230; i++) {
            strings.add(i + "cm");
        }
        int index = ((int) height) - 140;

        OptionsPickerView heightOptionsPickerView = new OptionsPickerView(mContext);
        heightOptionsPickerView.setPicker(strings);
        heightOptionsPickerView.setCyclic(false);
        heightOptionsPickerView.setSelectOptions(index < 0 ? 20 : index);
        heightOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The cm suffix is cut off so that only the number is sent, for example "172cm"
                // becomes "172". ChangeProfile adds the unit back for the label.
                String userHeight = strings.get(options1);
                ChangeProfile(mTvAccountHeight, "height", userHeight.substring(0, userHeight.lastIndexOf("cm")),
                        "cm");
            }
        });
        heightOptionsPickerView.show();
    }

    private void openWeigtOptions(float begin_weight) {
        // The ternary promotes 50 to a float, so an unset weight gives the text "50.0" rather than
        // "50". That keeps the dot the index parsing below looks for.
        final String weight = String.valueOf(begin_weight <= 0 ? 50 : begin_weight);
        final ArrayList<String> strings1 = new ArrayList<>();
        final ArrayList<String> strings2 = new ArrayList<>();
        // The whole-kilogram column has 121 entries, 30 to 150, and the decimal column has ten,
        // .0kg to .9kg. The single decimal list is passed as the data for the second column.
        for (int i = 30; i <= 150; i++) {
            strings1.add(i + "");
        }

        final ArrayList<ArrayList<String>> strings = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            strings2.add("." + i + "kg");
        }
        strings.add(strings2);

        // For 62.5 the whole part 62 gives index 32, and an unset weight gives 50 and index 20. A
        // whole part below 30 is negative and also falls back to index 20.
        int index1 = Integer.parseInt(weight.substring(0, weight.indexOf("."))) - 30;
        // Only the first decimal digit is used, so a float such as 62.25 gives 2, which stays
        // inside the ten-entry decimal column.
        int index2 = Integer.parseInt(weight.substring(weight.indexOf(".") + 1, weight.indexOf(".") + 2));

        OptionsPickerView weightOptionsPickerView = new OptionsPickerView(mContext);
        weightOptionsPickerView.setPicker(strings1, strings, false);
        weightOptionsPickerView.setCyclic(false);
        weightOptionsPickerView.setSelectOptions(index1 < 0 ? 20 : index1, index2);
        weightOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String num1 = strings1.get(options1);
                String num2 = strings2.get(option2);
                // For example, "62" + ".5kg" becomes the value "62.5". Weight is sent under the
                // code begin_weight, the field the reply carries it in.
                ChangeProfile(mTvAccountWeight, "begin_weight", num1 + num2.substring(0, num2
                        .lastIndexOf("kg")), "kg");
            }
        });

        weightOptionsPickerView.show();
    }

    /**
     * Snapshots the stored value for the field and sends the code and value. On a parsed reply it
     * replaces mUser, logs a change event if the field moved, saves the user and rewrites the
     * label. The loading indicator shown here is dismissed in the callback's finish, which belongs
     * to the callback rather than the activity and so does not close the screen.
     */
    private void ChangeProfile(final TextView textView, final String code, final String value, final String unit) {
        showLoading();
        if (code.equals("sex_type")) {
            sex_type = AccountUtils.getUser().sex_type;
        } else if (code.equals("birthday")) {
            birthday = AccountUtils.getUser().birthday;
        } else if (code.equals("height")) {
            height = AccountUtils.getUser().height;
        } else if (code.equals("begin_weight")) {
            begin_weight = AccountUtils.getUser().begin_weight;
        }
        OneApi.updateUsersChangeProfile(mContext, code, value, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The profile is read from the reply's profile field. When it cannot be parsed,
                // mUser, the store and the label all stay as they were.
                User user = User.parse(object.optString("profile"));
                if (user != null) {
                    mUser = user;
                    switch (code) {
                        case "sex_type":
                            if (!mUser.sex_type.equals(sex_type)) {
                                SensorsUtils.app_food_profile_change("gender");
                            }
                            break;
                        case "birthday":
                            if (!mUser.birthday.equals(birthday)) {
                                SensorsUtils.app_food_profile_change("age");
                            }
                            break;
                        case "height":
                            if (mUser.height != height) {
                                SensorsUtils.app_food_profile_change("height");
                            }
                            break;
                        case "begin_weight":
                            if (mUser.begin_weight != begin_weight) {
                                SensorsUtils.app_food_profile_change("weight");
                            }
                            break;

                    }
                    AccountUtils.setUser(mUser);
                    // The label is built from the sent value, not from the reply. Gender code "1"
                    // shows 男 and any other code 女, birthdays show the date alone, and height or
                    // weight gets its unit, for example "62.5" plus "kg".
                    if (TextUtils.equals(code, "sex_type")) {
                        textView.setText(TextUtils.equals(value, "1") ? "男" : "女");
                    } else if (TextUtils.equals(code, "birthday")) {
                        textView.setText(value);
                    } else {
                        textView.setText(value + unit);
                    }
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need a non-null result intent. Request code 0 reads the new name from the
        // extra_cellphone extra and updates only the label, not mUser.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    if (resultCode == Activity.RESULT_OK) {
                        String nickName = data.getStringExtra("extra_cellphone");
                        if (!TextUtils.isEmpty(nickName)) {
                            tvAccountName.setText(nickName);
                        }
                    }
                    break;
                case SELECT_PHOTO:
                    if (resultCode == Activity.RESULT_OK)  {
                        // Only the first selected path is used, matching the single-image mode the
                        // selector was started in.
                        List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                        if (mSelectPath != null && mSelectPath.size() > 0) {
                            Uri uri = Uri.fromFile(new File(mSelectPath.get(0)));
                            uploadAvatar(uri);
                        }
                    }
                    break;
            }
        }
    }



    private void uploadAvatar(Uri uri) {
        // An empty path skips both the upload and the loading indicator. Otherwise the indicator
        // is dismissed in onFinish, and a successful upload hands its first item to changeAvatar.
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            showLoading();
            QiniuUploader.upload(this, QiniuConfig.Prefix.one, new UploadHandler() {
                @Override
                public void onSuccess(List<QiniuModel> infos) {
                    if (infos != null && infos.size() > 0) {
                        changeAvatar(infos.get(0));
                    }
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            }, uri.getPath());
        }
    }

    private void changeAvatar(final QiniuModel info) {
        // The new avatar address is SPACE_DOMAIN followed by the upload key. On a parsed reply the
        // user and the avatar URL are both stored. The picture is redrawn and ProfileChangeEvent
        // posted for other subscribers only when the uploaded item carries a non-empty path.
        OneApi.updateUsersChangeProfile(activity, "avatar_url", SPACE_DOMAIN + info.key, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                User user = User.parse(object.optString("profile"));
                if (user != null) {
                    mUser = user;
                    SensorsUtils.app_food_profile_change("head");
                    AccountUtils.setUser(mUser);
                    AccountUtils.setAvatarUrl(user.avatar_url);
                    if (!TextUtils.isEmpty(info.path)) {
                        ImageLoader.loadingAvatar(civAvatar, mUser.avatar_url);
                        EventBus.getDefault().post(new ProfileChangeEvent());
                    }
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });

    }

    /**
     * Launches the screen with an explicit intent and no extras; everything it shows is read from
     * the account store in onCreate.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,ProfileActivity.class);
        context.startActivity(intent);
    }

}
