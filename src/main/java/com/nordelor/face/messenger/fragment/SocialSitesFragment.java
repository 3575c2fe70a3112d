/*
 * Shows a grid of web sites, each with an icon and a name, and opens the chosen site's address in
 * WeVewActivity. buildItems pairs icons and names by index into maps, which a SimpleAdapter binds
 * to the grid cells. A grid tap uses the same index to pick the address. The name, address and
 * icon arrays must therefore keep the same length and the same order.
 */
package com.nordelor.face.messenger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.nordelor.face.messenger.R;
import com.nordelor.face.messenger.WeVewActivity;
import com.nordelor.face.messenger.a.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialSitesFragment extends BaseFragment {

    RelativeLayout freeLayout;
    GridView gridView;
    private List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
    private SimpleAdapter adapter;
    /**
     * Display names, matched by index to siteUrls and to the icon array in buildItems.
     */
    String[] siteNames = {"Facebook","Twitter","Instagram","Snapchat","Dailymotion","VK","Pinterest","Outlook",
            "Gmail","Quora","Yahoo Messenger","Aol","Yandex mail","Vine","Badoo","Flickr","9gag","Google+",
            "Zoosk","Vimeo","Linkedin","Flipboard","Topface","My space","Mocospace","Tumblr","Reddit","Mail.ru",
            "Plenty of fish","Buzzfeed","Weheartit","Yelp","Soundcloud","Fandango","Cyworld","Digg","Classmates",
            "Matchandtalk","Meetme","Last.fm","Twoo","Box","Ok","Wayn","Slack","Netflix","Medium","Meetup"};

    /**
     * Addresses opened by a grid tap, where entry i belongs to siteNames[i].
     */
    String[] siteUrls={"https://www.facebook.com/","https://twitter.com/login","https://www.instagram.com/?hl=en",
            "https://accounts.snapchat.com/accounts/login","http://www.dailymotion.com","https://vk.com/","https://in.pinterest.com/",
            "https://outlook.live.com/owa/","https://mail.google.com/mail/u/0/","https://www.quora.com/","https://messenger.yahoo.com/",
            "http://www.aol.in/","https://mail.yandex.com/","https://vine.co/","https://badoo.com/","https://www.flickr.com/","http://9gag.com/",
            "https://plus.google.com/","https://www.zoosk.com/","https://vimeo.com/","https://in.linkedin.com/","https://flipboard.com/",
            "https://topface.com/","https://myspace.com/signin","http://www.mocospace.com/","https://www.tumblr.com/","https://www.reddit.com/",
            "https://mail.ru/","http://www.pof.com/","https://www.buzzfeed.com/?country=in","http://weheartit.com/","https://www.yelp.com/sf",
            "https://soundcloud.com/","http://www.fandango.com/","http://www.cyworld.com/cymain/?f=cymain","http://digg.com/",
            "http://www.classmates.com/","https://www.matchandtalk.com/en/","https://www.meetme.com/","https://www.last.fm/",
            "https://www.twoo.com/","https://www.box.com/home","https://ok.ru/","http://www2.wayn.com/","https://slack.com/",
            "https://www.netflix.com/in/","https://medium.com/","https://www.meetup.com/"};


    private RelativeLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.free_main, container, false);
        adLayout=view.findViewById(R.id.relative_ad_8);
        freeLayout=view.findViewById(R.id.freeview);
        gridView=view.findViewById(R.id.gv);
        // initGrid uses gridView, so it has to run after the lookups above.
        initGrid();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Builds the data first, because the adapter is handed the items list that buildItems creates.
     */
    private void initGrid(){
        buildItems();//构造数据源
        String[]from={"image","text"};//image和text是map中的键名
        int[]to={R.id.iv,R.id.tv};//R.id.iv和R.id.tv是grid_view.xml中的组件id
        adapter =new SimpleAdapter(getContext(),items,R.layout.grid_view,from,to);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid position equals the index in siteUrls, so position 0 opens the first
                // address. The address travels under the "name" extra, which is the key
                // WeVewActivity reads.
                Intent intent=new Intent(getContext(),WeVewActivity.class);
                intent.putExtra("name",siteUrls[position]);
                getContext().startActivity(intent);

            }
        });
    }

    /**
     * Rebuilds items from scratch on each call, so calling it again does not duplicate entries.
     */
    public void buildItems(){
        //构造数据源，供适配器使用
        int[]image={R.drawable.t,R.drawable.aj,R.drawable.z,R.drawable.ae,R.drawable.r,R.drawable.am,R.drawable.a9,R.drawable.a7,R.drawable.x,
                R.drawable.ab,R.drawable.ao,R.drawable.l,R.drawable.ap,R.drawable.al,R.drawable.m,R.drawable.v,R.drawable.j,R.drawable.y,R.drawable.ar,
                R.drawable.ak,R.drawable.a1,R.drawable.w,R.drawable.ah,R.drawable.a5,R.drawable.ai,R.drawable.ac,R.drawable.a2,R.drawable.k,R.drawable.o,
                R.drawable.an,R.drawable.aq,R.drawable.af,R.drawable.u,R.drawable.q,R.drawable.q,R.drawable.s,R.drawable.p,R.drawable.h,R.drawable.a8,
                R.drawable.a0,R.drawable.a_,R.drawable.n,R.drawable.aa,R.drawable.i,R.drawable.ad1,R.drawable.a6,R.drawable.a3,R.drawable.a4};//图片资源的ID
        String text[]=new String[siteNames.length];
        // Both loops run over the icon array's length, so each icon gets one text and one map.
        // siteNames needs at least that many entries, or the copy throws
        // ArrayIndexOutOfBoundsException.
        for(int i=0;i<image.length;i++){//新建文本数组。循环几次就有几个东西
            text[i]=siteNames[i];
        }
        // A new list replaces the field, so an adapter built earlier keeps showing its old list.
        items =new ArrayList<Map<String, Object>>();
        for(int i=0;i<image.length;i++){
            Map<String,Object>map =new HashMap<String, Object>();//图片与文本的映射map
            map.put("image",image[i]);
            map.put("text",text[i]);
            items.add(map);
        }
    }

}
