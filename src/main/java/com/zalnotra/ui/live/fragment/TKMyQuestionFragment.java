/*
 * Lists the content text of one type of Q&A question in a plain ListView. The type travels in the
 * fragment arguments and is read when the view is built. Each onResume requests page 1 of that
 * type again and replaces the whole list with the items of the response's data array, so returning
 * to the page refreshes it.
 */
package com.zalnotra.ui.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talmeno.http.ResponseCallBack;
import com.zalnotra.ui.live.TKLiveQAView;
import com.zalnotra.ui.live.helper.TKLiveApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the live Q&A: the questions of one type ("type_my_question",
 * "type_published_question" or "type_all_question"), loaded through TKLiveApi.requestQAData.
 */
public class TKMyQuestionFragment extends Fragment {
    private String type;
    private TKLiveQAView qaView;
    private final List<String> questions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static TKMyQuestionFragment newInstance(String type, TKLiveQAView qaView) {
        TKMyQuestionFragment fragment = new TKMyQuestionFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        fragment.qaView = qaView;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to all questions; the type is read here, before onResume
        // uses it.
        type = getArguments() != null ? getArguments().getString("type") : "type_all_question";
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, questions);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page 1 is requested, and only the success callback is handled here.
        TKLiveApi.getInstance().requestQAData(type, 1, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // A null response or no data array leaves the list cleared, so the page shows
                // empty.
                JSONArray data = response == null ? null : response.optJSONArray("data");
                questions.clear();
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    // Entries that are not objects are skipped; an object without content adds an
                    // empty line.
                    if (item != null) {
                        questions.add(item.optString("content"));
                    }
                }
                // The adapter wraps the questions list itself, so notifying it redraws the new
                // items; it is null before the view exists.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
