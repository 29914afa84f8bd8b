/*
 * Shows a label for the current post and a two-column grid of business entries whose contents
 * depend on that post. Tapping an entry opens BusinessChildActivity with a "from" code from 0 to 4
 * chosen by the entry's title. When the user holds more than one post name, tapping the post area
 * opens a picker. Choosing a post updates UserSession, posts JobChange(true) for subscribers such
 * as WarningFragment, and rebuilds the label and the menu.
 */
package com.rentevan.clean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.business.BusinessChildActivity;
import com.rentevan.clean.adapter.business.MenuAdapter;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.model.eventbus.JobChange;
import com.rentevan.clean.util.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台
 */
public class WorkbenchFragment extends BaseFragment implements View.OnClickListener {
    private TextView roleText;
    RecyclerView recyclerView;
    MenuAdapter menuAdapter;
    /**
     * Rebuilt on every initMenu call; the item click handler reads titles from this list by
     * adapter position.
     */
    List<String> menuItems;

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.layout_select_post) {
            // With zero or one post name there is nothing to switch to, so the tap does nothing.
            if (UserSession.getPostNames() != null && UserSession.getPostNames().size() > 1) {
                showPostPickerView();
            }
        }
    }

    @Override
    protected void initView() {
        findView(R.id.layout_select_post).setOnClickListener(this);
        roleText = findView(R.id.text_role);
        recyclerView = findView(R.id.recycler_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initMenu();
    }

    private void initMenu() {
        // Only the leader and supervisor posts get their own labels; any other post value,
        // including the director post, shows the third label.
        if (UserSession.getPost() == UserSession.POST_LEADER) {
            roleText.setText("\u9886\u73ed");
        } else if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
            roleText.setText("\u4e3b\u7ba1");
        } else {
            roleText.setText("\u7763\u5bfc");
        }
        // The menu has four titles for the leader post and for any other post that is neither
        // supervisor nor director, and five for the supervisor and director posts.
        menuItems = new ArrayList<>();
        menuItems.add("\u4eba\u4e8b\u7ba1\u7406");
        menuItems.add("\u5de5\u8d44\u8003\u52e4");
        menuItems.add("\u5de5\u4f5c\u8ba1\u5212");
        // The extra entry exists for the supervisor and director posts, so later entries shift by
        // one position for those posts.
        if (UserSession.getPost() == UserSession.POST_SUPERVISOR || UserSession.getPost() == UserSession.POST_DIRECTOR) {
            menuItems.add("\u7269\u8d44\u7269\u6599");
        }
        menuItems.add("\u5176\u4ed6\u4e8b\u52a1");

        // A new adapter and click listener are created on every call, so a post switch fully
        // replaces the grid rather than editing the old list.
        menuAdapter = new MenuAdapter(R.layout.item_menu, menuItems);
        recyclerView.setAdapter(menuAdapter);
        // Two columns, so the four or five entries fill two or three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        menuAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Dispatch goes by title rather than by position, because positions differ between
                // posts when the materials entry is present.
                String title = menuItems.get(position);
                switch (title) {
                    case "\u7269\u8d44\u7269\u6599":
                        Intent intent = new Intent(activity, BusinessChildActivity.class);
                        // Each title maps to a fixed "from" code: the three titles always present
                        // get 0, 1 and 2, the post-dependent title gets 3, and the last title gets
                        // 4. For example, the last title gets 4 whether it is at position 3 or 4.
                        intent.putExtra("from", 3);
                        startActivity(intent);
                        break;
                    case "\u5176\u4ed6\u4e8b\u52a1":
                        intent = new Intent(activity, BusinessChildActivity.class);
                        intent.putExtra("from", 4);
                        startActivity(intent);
                        break;
                    case "\u4eba\u4e8b\u7ba1\u7406":
                        intent = new Intent(activity, BusinessChildActivity.class);
                        intent.putExtra("from", 0);
                        startActivity(intent);
                        break;
                    case "\u5de5\u8d44\u8003\u52e4":
                        intent = new Intent(activity, BusinessChildActivity.class);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                        break;
                    case "\u5de5\u4f5c\u8ba1\u5212":
                        intent = new Intent(activity, BusinessChildActivity.class);
                        intent.putExtra("from", 2);
                        startActivity(intent);
                        break;
                    // A title outside the five known ones opens nothing.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workbench;
    }

    //选择岗位
    private void showPostPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the same getPostNames list that was handed to setPicker, so it
                // picks the chosen name.
                String postName = UserSession.getPostNames().get(options1);
                // An empty name only sets a placeholder label; the post, the menu and any
                // subscribers are left unchanged.
                if (TextUtils.isEmpty(postName)) {
                    roleText.setText("\u8eab\u4efd");
                } else {

                    // Post names are matched by exact text; any name other than the first two
                    // compared maps to the director post.
                    if ("\u9886\u73ed".equals(postName)) {
                        UserSession.setPost(UserSession.POST_LEADER);
                    } else if ("\u4e3b\u7ba1".equals(postName)) {
                        UserSession.setPost(UserSession.POST_SUPERVISOR);
                    } else {
                        //督导
                        UserSession.setPost(UserSession.POST_DIRECTOR);
                    }
                    // The event is posted after UserSession has been updated, so subscribers that
                    // reload read the new post; initMenu then rebuilds this fragment's label and
                    // grid for it.
                    EventBus.getDefault().post(new JobChange(true));
                    initMenu();
                }
            }
        }).build();
        pvOptions.setPicker(UserSession.getPostNames());
        pvOptions.show();
    }
}
