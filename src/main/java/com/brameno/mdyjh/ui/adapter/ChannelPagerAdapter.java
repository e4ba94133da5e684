/*
 * Pager whose tabs are the channel list, each titled by the channel's name, with the matching
 * fragments as pages.
 */
package com.brameno.mdyjh.ui.adapter;

import androidx.fragment.app.FragmentManager;

import com.brameno.mdyjh.model.Channel;

public class ChannelPagerAdapter extends TitlePagerAdapter<Channel> {

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected CharSequence getTitle(Channel channel) {
        return channel.name;
    }
}
