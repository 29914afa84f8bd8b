/*
 * Main screen with four tabs (messages, workbench, stock warnings, profile) held in a ViewPager
 * and mirrored by a CommonTabLayout. initData starts MyService and, depending on the user's post,
 * raises each daily reminder at most once per calendar day. It then builds the fragments and tabs,
 * links tab and pager selection both ways, and requests storage permission. Permission dialog
 * results are forwarded to PermissionRequester, back needs a second press within two seconds to
 * exit, and version-check work is cancelled when the screen is destroyed.
 */
package com.rentevan.clean.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.fragment.MessageFragment;
import com.rentevan.clean.fragment.ProfileFragment;
import com.rentevan.clean.fragment.WarningFragment;
import com.rentevan.clean.fragment.WorkbenchFragment;
import com.rentevan.clean.model.entity.TabEntity;
import com.rentevan.clean.model.eventbus.MessageChange;
import com.rentevan.clean.permission.PermissionBase;
import com.rentevan.clean.permission.PermissionRequester;
import com.rentevan.clean.service.MyService;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * 功能描述: 主界面
 */
public class MainActivity extends BaseActivity {
    private ViewPager viewPager;
    private CommonTabLayout tabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Titles and both icon arrays are parallel and indexed the same way as the fragments list. The
     * tab loop walks titles.length, so each icon array needs at least that many entries.
     */
    private String[] titles = {"消息", "工作台", "库存预警", "个人中心"};
    private int[] unselectedIcons = {R.drawable.ic_xiaoxi_normal, R.drawable.ic_gongzuotai_normal,
            R.drawable.ic_kucunyujing_normal, R.drawable.ic_gerenzhongxin_normal};
    private int[] selectedIcons = {R.drawable.ic_xiaoxi_select, R.drawable.ic_gongzuotai_select,
            R.drawable.ic_kucunyujing_select, R.drawable.ic_gerenzhongxin_select};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private boolean firstResume = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
    }

    @Override
    public void initData() {
        startService(new Intent(this, MyService.class));
        // Both read times are stored as yyyy-MM-dd HH:mm and default to an empty string when no
        // reminder has fired yet. Only the date part before the space is compared with today.
        String workReadTime = (String)SharedPrefsUtils.get("is_work_read_time", "");
        String kaoQinReadTime = (String) SharedPrefsUtils.get("is_kao_qin_read_time", "");
        String today = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        long nowMillis = System.currentTimeMillis();
        // Reminder thresholds for today, 19:00 for the work report and 8:00 for attendance,
        // compared against the current time below.
        long workRemindMillis = DateUtil.parseDate(today + " 19:00", "yyyy-MM-dd HH:mm");
        long kaoQinRemindMillis = DateUtil.parseDate(today + " 8:00", "yyyy-MM-dd HH:mm");
        // Leaders and supervisors get the work reminder when none was recorded today and it is
        // past 19:00. For example, at 18:59 nothing is stored, so the first run after 19:00 still
        // fires. Once it fires, the stored date equals today and further runs skip it until the
        // date changes.
        if ((UserSession.getPost() == UserSession.POST_LEADER || UserSession.getPost() == UserSession.POST_SUPERVISOR)) {
            if (TextUtils.isEmpty(workReadTime) || !today.equals(workReadTime.split(" ")[0])) {
                if (nowMillis > workRemindMillis) {
                    // Posts a MessageChange event, sets is_work_read to true and records the
                    // current time, which is what the date check above reads on the next run.
                    EventBus.getDefault().post(new MessageChange(true));
                    SharedPrefsUtils.put("is_work_read", true);
                    SharedPrefsUtils.put("is_work_read_time", DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm"));
                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    // Tapping the notification reopens MainActivity.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this,
                            0, notificationIntent, 0);
                    //创建通知
                    Notification notification = new Notification.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker("TickerText:" + "您有新短消息，请注意查收！")
                            .setContentTitle("工作提醒")
                            .setContentText("点击汇报工作")
                            .setContentIntent(pendingIntent)
                            .setNumber(1)
                            .build();
                    // Tapping dismisses the notification; it uses the default vibration and sound.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
                }
            }
        }
        // Only leaders get the attendance reminder, under the same once-a-day rule with an 8:00
        // threshold. It posts with the same notification id 1 as the work reminder, so if both
        // fire in one run this one replaces the other.
        if (UserSession.getPost() == UserSession.POST_LEADER) {
            if (TextUtils.isEmpty(kaoQinReadTime) || !today.equals(kaoQinReadTime.split(" ")[0])) {
                LogUtil.debug("fufufu","111111111");
                if (nowMillis > kaoQinRemindMillis) {
                    LogUtil.debug("fufufu","22222222222222");
                    EventBus.getDefault().post(new MessageChange(true));
                    SharedPrefsUtils.put("is_kao_qin_read", true);
                    SharedPrefsUtils.put("is_kao_qin_read_time", DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm"));
                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this,
                            0, notificationIntent, 0);
                    //创建通知
                    Notification notification = new Notification.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker("TickerText:" + "您有新短消息，请注意查收！")
                            .setContentTitle("打卡提醒")
                            .setContentText("点击新增考勤")
                            .setContentIntent(pendingIntent)
                            .setNumber(1)
                            .build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
                }
            }
        }
        // Added in tab order; the adapter returns these same instances by index.
        fragments.add(new MessageFragment());
        fragments.add(new WorkbenchFragment());
        fragments.add(new WarningFragment());
        fragments.add(new ProfileFragment());
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], selectedIcons[i], unselectedIcons[i]));
        }
        tabLayout.setTabData(tabEntities);
        //设置事件监听
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The first three pages use a dark status bar font, while the profile page at
                // index 3 switches to a light font.
                if (position == 0) {
                    ImmersionBar.with(MainActivity.this).statusBarDarkFont(true).init();
                } else if (position == 1) {
                    ImmersionBar.with(MainActivity.this).statusBarDarkFont(true).init();
                } else if (position == 2) {
                    ImmersionBar.with(MainActivity.this).statusBarDarkFont(true).init();
                } else if (position == 3) {
                    ImmersionBar.with(MainActivity.this).statusBarDarkFont(false).init();
                }
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the messages page, and storage permission is requested only after the pager and
        // tabs are set up.
        viewPager.setCurrentItem(0);
        requestStoragePermissions();
    }

    /**
     * External storage read and write permissions, requested together under request code 100.
     */
    private final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private void requestStoragePermissions() {
        PermissionBase.checkPermissions(true, this, permissions);
        PermissionRequester permissionRequester = PermissionRequester.from(this);

        permissionRequester.setRequestCode(100);
        permissionRequester.setPermissions(permissions);

        permissionRequester.execute();
    }

    /**
     * Hands the dialog result to PermissionRequester so the request started in
     * requestStoragePermissions can complete.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms of the previous one exits. For example, presses at 10000
        // ms and 11500 ms exit, but a second press at 12500 ms shows the hint again and becomes
        // the new reference time.
        if (lastBackPressTime != 0 && Math.abs(currentTime - lastBackPressTime) < 2000) {
            finish();
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding AllenVersionChecker work so it does not outlive this screen.
        AllenVersionChecker.getInstance().cancelAllMission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        }
    }

    /**
     * Pages come straight from the fragments list and the titles array. FragmentPagerAdapter only
     * calls getItem for a position whose fragment is not already in the FragmentManager.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        private MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        // 不销毁页面，已创建的 Fragment 一直保留
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
