/*
 * Shows the contact screen: a friend tab built from the locally stored friend list, plus four
 * paged tabs hosted by a ViewPager. Tab index 0 is the friend list and indexes 1 to 4 map to pager
 * pages 0 to 3, so selectTab and the page-change listener convert between the two by a shift of
 * one. The friend list is rebuilt and sorted on every resume. A tap on a friend row comes back
 * through onItemClick, which looks up the same friendProfiles list the adapter was given and lets
 * that profile open its own page.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellelia.base.BaseActivity;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.adapters.ChooseEnterpriseFriendAdapter;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.message.model.FriendProfile;
import com.aldemex.weexframe.business.message.view.activity.FriendshipManageMessageActivity;
import com.aldemex.weexframe.business.serviceprovider.parkservicecompany.CompanyFragment;
import com.aldemex.weexframe.business.serviceprovider.parkservicecompany.ServiceProviderFragment;
import com.aldemex.weexframe.business.serviceprovider.servicenumber.MyServiceNumberFragment;
import com.aldemex.weexframe.business.serviceprovider.servicenumber.ParkServiceNumberFragment;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录：新的朋友入口，以及按首字母排列的好友，点击好友打开其资料页；
 * 其余标签为园区企业、园区服务商、园区服务号和我关注的服务号
 */
public class ContactActivity extends BaseActivity implements ChooseEnterpriseFriendAdapter.OnClickListener {

    /**
     * Owned list handed to the adapter in loadFriends; onItemClick indexes it by adapter position,
     * so both must stay in the same order.
     */
    private final List<FriendProfile> friendProfiles = new ArrayList<>();
    private ChooseEnterpriseFriendAdapter adapter;
    private TextView emptyTv;
    private TextView[] tabs;
    private View friendLayout;
    private ViewPager viewPager;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_contact);
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_contact_title);
        findViewById(R.id.head_left_iv).setOnClickListener(v -> finish());
        findViewById(R.id.new_friend_rl).setOnClickListener(v ->
                startActivity(new Intent(ContactActivity.this, FriendshipManageMessageActivity.class)));
        emptyTv = findViewById(R.id.empty_tv);
        RecyclerView recyclerView = findViewById(R.id.contact_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseEnterpriseFriendAdapter(this, false);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        friendLayout = findViewById(R.id.contact_friend_ll);
        viewPager = findViewById(R.id.contact_pager);
        // Order matters: index 0 is the friend tab, and each index i above 0 must line up with
        // fragments.get(i - 1).
        tabs = new TextView[]{findViewById(R.id.contact_tab_friend), findViewById(R.id.contact_tab_company),
                findViewById(R.id.contact_tab_provider), findViewById(R.id.contact_tab_park_number),
                findViewById(R.id.contact_tab_my_number)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable.
            final int position = i;
            tabs[i].setOnClickListener(v -> selectTab(position));
        }
        // Added in the same order as tabs 1 to 4; reordering either list would make a tab click
        // show the wrong page.
        fragments.add(new CompanyFragment());
        fragments.add(new ServiceProviderFragment());
        fragments.add(new ParkServiceNumberFragment());
        fragments.add(new MyServiceNumberFragment());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is moved to resumed,
        // and the other pages stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Hands back the instances built in onCreate rather than creating new ones.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shifts a pager page back to a tab index, e.g. page 2 selects tab 3; the
                // setCurrentItem inside selectTab then targets the page already shown.
                selectTab(position + 1);
            }
        });
        // Starts on the friend tab, with the pager hidden.
        selectTab(0);
    }

    /**
     * 0 为好友，其余为 viewPager 中的第 position - 1 页
     */
    private void selectTab(int position) {
        int selected = ContextCompat.getColor(this, R.color.app_color_brand);
        int normal = ContextCompat.getColor(this, R.color.app_text_color_level3);
        // Every tab is recolored, so only the tab at position shows the brand color and the rest
        // show the normal text color.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? selected : normal);
        }
        // The friend list and the pager are shown as alternatives, never together.
        friendLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (position > 0) {
            // The false turns off the slide animation; for example tab 4 jumps straight to pager
            // page 3.
            viewPager.setCurrentItem(position - 1, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from screens opened from
        // here.
        loadFriends();
    }

    private void loadFriends() {
        // Cleared first so repeated resumes do not append duplicates.
        friendProfiles.clear();
        List<FriendInfoNet> friends = FriendInfoNetUtil.loadAll(UserHelper.getUserId());
        // A null result from storage is treated as no friends, which shows the empty text.
        if (friends != null) {
            for (FriendInfoNet friend : friends) {
                friendProfiles.add(new FriendProfile(friend));
            }
        }
        // Uses FriendProfile's natural order; the list must be sorted before it reaches the
        // adapter, because clicks index this same list.
        Collections.sort(friendProfiles);
        adapter.setDatas(friendProfiles);
        emptyTv.setVisibility(friendProfiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // Ignores positions outside the current list, e.g. a click that arrives after the list was
        // cleared.
        if (position < 0 || position >= friendProfiles.size()) {
            return;
        }
        friendProfiles.get(position).onClick(this);
    }
}
