/*
 * Tests the logic behind three views without drawing them: DietPopView's static month helpers, the
 * pinyin index helper that sorts a list and collects its initials, and ExRcvAdapterWrapper's
 * mapping of positions around a header and a footer. Name is the smallest bean the index helper
 * can sort, and its getTarget gives the text to index.
 */
package com.veldatia.food.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.bean.BaseIndexPinyinBean;
import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.helper.IndexBarDataHelperImpl;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Rules of the views: the diet calendar's month arithmetic, the city index's grouping by
 * initial, and the header/footer positions of the RecyclerView wrapper.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    @Test
    public void calendarMonths() {
        // Months are zero-based: a step back from January 2024 gives December 2023, and a step
        // forward from December 2024 gives January 2025.
        assertArrayEquals(new int[]{2023, 11}, DietPopView.shiftMonth(2024, 0, -1));
        assertArrayEquals(new int[]{2025, 0}, DietPopView.shiftMonth(2024, 11, 1));
        // February has 29 days in leap year 2024 and 28 in 2023.
        assertEquals(29, DietPopView.daysInMonth(2024, 1));
        assertEquals(28, DietPopView.daysInMonth(2023, 1));
        // 1 February 2024 was a Thursday: four blank cells from Sunday.
        assertEquals(4, DietPopView.firstDayOffset(2024, 1));
        // Month 8 is September; 1 September 2024 was a Sunday, so no blank cells and counting
        // starts on Sunday.
        assertEquals(0, DietPopView.firstDayOffset(2024, 8));
    }

    static class Name extends BaseIndexPinyinBean {
        final String text;

        Name(String text) { this.text = text; }

        @Override
        public String getTarget() { return text; }
    }

    @Test
    public void indexGroupsByInitial() {
        List<Name> names = new ArrayList<>(Arrays.asList(new Name("中国 +86"), new Name("1 Island"),
                new Name("Brazil +55"), new Name("澳大利亚 +61"), new Name("巴西 +55")));
        List<String> tags = new ArrayList<>();
        // sortSourceDatas returns the helper and must run before the tags are collected, since the
        // tags follow the sorted order. Chinese names sort by pinyin initial, and a name starting
        // with a digit goes last under "#".
        new IndexBarDataHelperImpl().sortSourceDatas(names).getSortedIndexDatas(names, tags);
        assertEquals(Arrays.asList("A", "B", "Z", "#"), tags);
        assertEquals("澳大利亚 +61", names.get(0).text);
        // Indexes 1 and 2 hold the two B names; their order between each other is not checked.
        assertEquals("B", names.get(2).getBaseIndexTag());
        assertEquals("#", names.get(4).getSuspensionTag());
    }

    @Test
    public void wrapperPositions() {
        // Three items and no real holders, since only counts and view types are checked.
        RecyclerView.Adapter inner = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        ExRcvAdapterWrapper wrapper = new ExRcvAdapterWrapper(inner);
        wrapper.setHeaderView(new View(RuntimeEnvironment.getApplication()));
        wrapper.setFooterView(new View(RuntimeEnvironment.getApplication()));
        // Three inner items plus header and footer give 5.
        assertEquals(5, wrapper.getItemCount());
        assertEquals(ExRcvAdapterWrapper.TYPE_HEADER, wrapper.getItemViewType(0));
        // Position 1 is the first inner item and keeps the inner adapter's default type 0.
        assertEquals(0, wrapper.getItemViewType(1));
        assertEquals(ExRcvAdapterWrapper.TYPE_FOOTER, wrapper.getItemViewType(4));
        wrapper.removeFooterView();
        assertEquals(4, wrapper.getItemCount());
        // Without the footer, the last position, 3, is an inner item.
        assertEquals(0, wrapper.getItemViewType(3));
    }
}
