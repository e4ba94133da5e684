/*
 * A variant of the meeting list that regroups the received meetings by their type field before
 * showing them. It reuses the parent's layout, refresh handling and click handling, and overrides
 * only the list callback so that mDataList holds the grouped list. initData sorts meetings into
 * buckets for types 0 to 7. It then emits each non-empty bucket in ascending type order, with an
 * extra entry built as new XJNHMeeting(true, type) placed ahead of it.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.xjdh.XJNHMeeting;

import java.util.ArrayList;
import java.util.List;

public class ZTYJAllFragment extends ZTYJFragment {

    /**
     * Uses the same argument key "type" as the parent factory, so the inherited lazyLoad reads it
     * unchanged.
     */
    public static ZTYJAllFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ZTYJAllFragment fragment = new ZTYJAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onGetMeetingListResp(List<XJNHMeeting> list) {
        if( list != null ) {
            // The grouped list becomes mDataList, so the adapter position of a tap indexes the
            // grouped list, extra entries included.
            mDataList = initData(list);
            mAdapter.setNewData(mDataList);
            // The empty notice shows when no meeting has a type from 0 to 7, even if the received
            // list was not empty.
            if( mDataList.size() == 0 ) {
                get(R.id.tv_none).setVisibility(View.VISIBLE);
            }
        } else {
            get(R.id.tv_none).setVisibility(View.VISIBLE);
        }
        onStopRefresh();
    }

    private List<XJNHMeeting> initData(List<XJNHMeeting> list) {
        List<XJNHMeeting> mData = new ArrayList<>();
        List<XJNHMeeting> type0 = new ArrayList<>();
        List<XJNHMeeting> type1 = new ArrayList<>();
        List<XJNHMeeting> type2 = new ArrayList<>();
        List<XJNHMeeting> type3 = new ArrayList<>();
        List<XJNHMeeting> type4 = new ArrayList<>();
        List<XJNHMeeting> type5 = new ArrayList<>();
        List<XJNHMeeting> type6 = new ArrayList<>();
        List<XJNHMeeting> type7 = new ArrayList<>();

        // Each meeting lands in the bucket for its type, keeping the received order within a
        // bucket; a type outside 0 to 7 matches no case and is dropped.
        for(int i = 0; i < list.size(); i++) {
            switch (list.get(i).type) {
                case 0:
                    type0.add(list.get(i));
                    break;
                case 1:
                    type1.add(list.get(i));
                    break;
                case 2:
                    type2.add(list.get(i));
                    break;
                case 3:
                    type3.add(list.get(i));
                    break;
                case 4:
                    type4.add(list.get(i));
                    break;
                case 5:
                    type5.add(list.get(i));
                    break;
                case 6:
                    type6.add(list.get(i));
                    break;
                case 7:
                    type7.add(list.get(i));
                    break;
            }
        }

        // Example: types [2, 0, 2, 9] give [entry(true,0), the type 0 meeting, entry(true,2), both
        // type 2 meetings in order]. The 9 is dropped, and types with no meetings get no entry.
        if( type0.size() > 0 ) {
            mData.add(new XJNHMeeting(true, 0));
            mData.addAll(type0);
        }
        if( type1.size() > 0 ) {
            mData.add(new XJNHMeeting(true, 1));
            mData.addAll(type1);
        }
        if( type2.size() > 0 ) {
            mData.add(new XJNHMeeting(true, 2));
            mData.addAll(type2);
        }
        if( type3.size() > 0 ) {
            mData.add(new XJNHMeeting(true, 3));
            mData.addAll(type3);
        }
        if( type4.size() > 0 ) {
            mData.add(new XJNHMeeting(true, 4));
            mData.addAll(type4);
        }
        if( type5.size() > 0 ) {
            mData.add(new XJNHMeeting(true, 5));
            mData.addAll(type5);
        }
        if( type6.size() > 0 ) {
            mData.add(new XJNHMeeting(true, 6));
            mData.addAll(type6);
        }
        if( type7.size() > 0 ) {
            mData.add(new XJNHMeeting(true, 7));
            mData.addAll(type7);
        }
        return mData;
    }
}
