/*
 * Filters search suggestions for a SuggestionsAdapter. performFiltering runs the suggestion query
 * for the typed text and wraps the resulting Cursor, and publishResults swaps that cursor into the
 * adapter. The Filter framework calls performFiltering on a worker thread and publishResults on
 * the UI thread, so the query and its first row count run off the main thread. The host passed in
 * must be both a SuggestionsAdapter and a CursorAdapterBase, since the methods cast it to each.
 */
package widget.callbacks;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

public final class CursorFilter extends Filter
{
    public final FilterHost adapter;

    public CursorFilter(FilterHost filterHost) {
        adapter = filterHost;
    }

    @Override
    public final FilterResults performFiltering(CharSequence sequence)
    {
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) adapter;
        String query;
        if (sequence == null) {
            // A null constraint is treated as the empty query rather than skipped.
            query = "";
        } else {
            query = sequence.toString();
        }
        View searchView = suggestionsAdapter.mSearchView;
        Cursor cursor;
        // Only query while the search view is actually shown.
        if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
            // A RuntimeException from the query or the count is logged and yields empty results
            // instead of escaping the filter.
            try {
                cursor = suggestionsAdapter.h(suggestionsAdapter.mSearchable, query);
                if (cursor != null) {
                    // Forces the query to run on this worker thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        FilterResults filterResults = new FilterResults();
        // With no cursor the results carry count 0 and null values, which publishResults then
        // ignores.
        if (cursor != null)
        {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        }
        else
        {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence sequence, FilterResults results)
    {
        Cursor oldCursor = ((CursorAdapterBase) adapter).cursor;
        Object values = results.values;
        // No swap happens when values is null or is already the current cursor, so an empty result
        // leaves the old suggestions in place.
        if ((values != null) && (values != oldCursor)) {
            ((SuggestionsAdapter) adapter).changeCursor((Cursor)results.values);
        }
    }


    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor) resultValue;
        return ((SuggestionsAdapter) adapter).convertToString(cursor);
    }

    /**
     * Marker interface with no methods. The filter reaches the adapter through casts, not through
     * this type.
     */
    public interface FilterHost {
    }
}
