/*
 * Lists audio files from the device's external media store, lets the user tick any number of them,
 * and returns the ticked ones to the caller. processLogic queries MediaStore once and appends a
 * Song per row to the adapter, whose list is mDataList. Clicking an item toggles its is_checked,
 * and its play button opens an audio player for that file's path. Commit collects the songs with
 * is_checked == 1 into the result intent under "audio_list" and finishes with RESULT_OK; back
 * finishes without setting a result.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.model.Song;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.adapter.SongAdapter;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanAudioActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private SongAdapter mAdapter;
    /**
     * The adapter is built on this list. Rows added in processLogic are read from it by position
     * in the click handlers and in onCommit.
     */
    private List<Song> mDataList = new ArrayList<>();

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ScanAudioActivity.class);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_scan_audio);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SongAdapter(this, mDataList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Toggles between 1 and 0; any value other than 1 counts as unchecked and becomes 1.
            if (mDataList.get(position).is_checked == 1) {
                mDataList.get(position).is_checked = 0;
            } else {
                mDataList.get(position).is_checked = 1;
            }
            mAdapter.notifyItemChanged(position);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_player) {
                // Opens the player with only the file path, passing empty strings for the other
                // two arguments.
                startActivity(TeachMaterialAudioActivity.newIntent(mContext,"",
                        "", mDataList.get(position).path));
            }
        });
    }

    @Override
    protected void processLogic() {
        // No selection is given, so every row of the external audio table is read. The last
        // argument is the sort order.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                null, null, MediaStore.Audio.Media.IS_MUSIC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Song song = new Song();
                // getColumnIndexOrThrow throws if a column is absent, and the cursor is closed
                // only after the loop ends.
                song.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                song.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                song.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                song.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                mAdapter.addData(song);
            }
            cursor.close();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
        }

        // Runs after either branch, passing the clicked view to UserUtils.disableView.
        UserUtils.disableView(view);
    }

    private void onCommit() {
        Intent intent = new Intent();
        // The selected songs keep their list order. With nothing ticked, an empty list is still
        // returned with RESULT_OK.
        ArrayList<Song> tmpAudioList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).is_checked == 1) {
                tmpAudioList.add(mDataList.get(i));
            }
        }
        intent.putParcelableArrayListExtra("audio_list", tmpAudioList);
        setResult(RESULT_OK, intent);
        finish();
    }

}
