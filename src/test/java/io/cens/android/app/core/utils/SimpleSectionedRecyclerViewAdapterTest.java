/*
 * Checks that SimpleSectionedRecyclerViewAdapter wraps a plain row adapter by putting a header row
 * before the first row of each section and handing every other row to the wrapped adapter with
 * that adapter's own position. The Rows adapter stands in for a trip list and labels each row with
 * the position it was bound at, so the text read back from each holder shows which wrapped
 * position reached it. The test then swaps in new sections and a smaller row count to check that
 * the positions are worked out again.
 */
package io.cens.android.app.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.cens.family.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Day headers go in before their first trip; every other row is bound with the trip's own position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleSectionedRecyclerViewAdapterTest {

    /** A trip list: each row shows its own position. */
    static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Integer> bound = new ArrayList<>();
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the bare
            // TextView.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
            ((TextView) holder.itemView).setText("trip " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void headersSitBeforeTheirFirstRowAndRowsKeepTheirPositions() {
        Context context = RuntimeEnvironment.getApplication();
        Rows rows = new Rows();
        rows.count = 3;
        SimpleSectionedRecyclerViewAdapter adapter = new SimpleSectionedRecyclerViewAdapter(
                context, R.layout.item_layout_section, R.id.section_text, rows);
        // Given out of order, as a caller may build them
        adapter.setSections(new SimpleSectionedRecyclerViewAdapter.Section[]{
                new SimpleSectionedRecyclerViewAdapter.Section(2, "Yesterday"),
                new SimpleSectionedRecyclerViewAdapter.Section(0, "Today")});

        // Three rows plus two headers give five positions.
        assertEquals(5, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(context);
        String[] shown = new String[5];
        for (int i = 0; i < 5; i++) {
            // The wrapper's view type decides whether this is a header, inflated from
            // item_layout_section, or a row created by Rows.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // Rows are bare TextViews, while a header's text sits in the section_text view inside
            // the inflated layout.
            TextView text = holder.itemView instanceof TextView
                    ? (TextView) holder.itemView : (TextView) holder.itemView.findViewById(R.id.section_text);
            shown[i] = text.getText().toString();
        }
        // Sorted by first row, "Today" lands at row 0 + 0 earlier headers = 0 and "Yesterday" at
        // row 2 + 1 earlier header = 3, even though they were given in the other order.
        assertEquals("Today", shown[0]);
        assertEquals("trip 0", shown[1]);
        assertEquals("trip 1", shown[2]);
        assertEquals("Yesterday", shown[3]);
        assertEquals("trip 2", shown[4]);
        assertTrue(adapter.isSectionHeaderPosition(3));

        // A new list with one day moves the rows back up
        rows.count = 2;
        adapter.setSections(new SimpleSectionedRecyclerViewAdapter.Section[]{
                new SimpleSectionedRecyclerViewAdapter.Section(0, "Today")});
        assertEquals(3, adapter.getItemCount());
        // With one header at 0, sectioned position 2 maps to row 2 − 1 = 1.
        assertEquals(1, adapter.sectionedPositionToPosition(2));
    }
}
