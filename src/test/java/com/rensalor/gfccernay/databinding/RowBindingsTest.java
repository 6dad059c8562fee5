/*
 * Checks the list-row layouts by inflating each generated binding detached from any parent,
 * setting an item, flushing bindings, then reading views and clicking them. The commands come from
 * record, which logs every tap into mCalls, so the expected arrays list the clicks in order
 * together with the command that each view calls. The last test calls the items' tap handlers
 * directly without commands and checks that a PartnersItem listener gets its dictionary.
 */
package com.rensalor.gfccernay.databinding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensalor.gfccernay.AppTest;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.model.Command;
import com.rensalor.gfccernay.viewmodel.items.CourseItem;
import com.rensalor.gfccernay.viewmodel.items.ImageTitleItem;
import com.rensalor.gfccernay.viewmodel.items.PartnersItem;
import com.rensalor.gfccernay.viewmodel.items.TitleDescriptionItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * J17: the row bindings, inflated through DataBindingUtil and the app's mapper, show their item
 * and hand each tap to the item's command; the items without a command ignore taps.
 */
public class RowBindingsTest extends AppTest {

    /**
     * Log of taps; JUnit makes a new test instance per method, so each test starts it empty.
     */
    private final List<String> mCalls = new ArrayList<>();

    private Command record(final String name) {
        return new Command() {
            @Override
            public void Invoke(View view, Object... args) {
                // Logs name:argument, keeping a String argument as is and naming any other by its
                // simple class, so the id c1 gives item:c1 and an item passed itself gives
                // book:CourseItem.
                mCalls.add(name + ":" + (args[0] instanceof String ? args[0] : args[0].getClass().getSimpleName()));
            }
        };
    }

    private static <T extends android.databinding.ViewDataBinding> T inflate(int layout) {
        Context context = RuntimeEnvironment.getApplication();
        // A null parent with attachToRoot false gives a detached view, which is enough for reading
        // text and performing clicks.
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
    }

    @Test
    public void courseRowShowsItsItemAndForwardsEachTap() {
        ListItemCourseBinding binding = inflate(R.layout.list_item_course);
        // The colours are read back below: 0xFF0000FF as the invite button's text colour and
        // 0xFF00FF00 as the book button's.
        CourseItem item = new CourseItem("c1", "10:00", null, "Zumba", "10:00 - 10:45", 0x80112233, 0xFF0000FF,
                record("item"), "Réserver", 0xFF00FF00, record("book"), record("calendar"), record("invite"));
        binding.setModel(item);
        // Bindings otherwise wait for the next frame; flushing now lets the asserts see the item.
        binding.executePendingBindings();
        assertEquals("Zumba", binding.mainText.getText().toString());
        assertEquals("10:00 - 10:45", binding.personListDesc.getText().toString());
        assertEquals("Réserver", binding.book.getText().toString());
        assertEquals(0xFF00FF00, binding.book.getCurrentTextColor());
        assertEquals(0xFF0000FF, binding.UseButtonDialog.getCurrentTextColor());

        binding.book.performClick();
        binding.mainText.performClick();
        binding.courseImageView.performClick();
        binding.UseButtonDialog.performClick();
        binding.CancelButtonDialog.performClick();
        // The book button passes the item to its command, the text and the image both pass the id
        // c1, the use button goes to invite and the cancel button to calendar.
        assertArrayEquals(new String[]{"book:CourseItem", "item:c1", "item:c1", "invite:CourseItem", "calendar:CourseItem"}, mCalls.toArray());

        // An empty book text hides the book button once bindings are flushed again.
        item.bookText.set("");
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.book.getVisibility());
    }

    @Test
    public void exerciseRowsShowTheirItemAndForwardTaps() {
        ImageTitleItem item = new ImageTitleItem("e1", "Rameur", null, 0xFFFF0000, "Difficile", record("select"), record("next"));
        ListItemChooseExerciseBinding choose = inflate(R.layout.list_item_choose_exercise);
        choose.setModel(item);
        choose.executePendingBindings();
        // The difficulty view is looked up through the root view.
        TextView difficulty = choose.getRoot().findViewById(R.id.difficulty_text);
        assertEquals("Rameur", choose.mainText.getText().toString());
        assertEquals("Difficile", difficulty.getText().toString());
        assertEquals(0xFFFF0000, difficulty.getCurrentTextColor());
        // In the choose row the root tap goes to next and the image tap to select; the cardio
        // row's root tap goes to select, giving three entries.
        choose.getRoot().performClick();
        choose.formatExerciseImageView.performClick();

        ListItemCardioBinding cardio = inflate(R.layout.list_item_cardio);
        cardio.setModel(item);
        cardio.executePendingBindings();
        assertEquals("Rameur", ((TextView) cardio.getRoot().findViewById(R.id.main_text)).getText().toString());
        cardio.getRoot().performClick();
        // Changing the observable field updates the bound text at the next flush without setting
        // the model again.
        item.MainText.set("Vélo");
        cardio.executePendingBindings();
        assertEquals("Vélo", ((TextView) cardio.getRoot().findViewById(R.id.main_text)).getText().toString());
        assertArrayEquals(new String[]{"next:e1", "select:e1", "select:e1"}, mCalls.toArray());
    }

    @Test
    public void rowsBindBeforeTheirModelIsSet() {
        ListItemCourseBinding course = inflate(R.layout.list_item_course);
        // Flushing with no model set must not throw, and the text then binds as empty.
        course.executePendingBindings();
        ListItemChooseExerciseBinding choose = inflate(R.layout.list_item_choose_exercise);
        choose.executePendingBindings();
        assertEquals("", choose.mainText.getText().toString());
    }

    @Test
    public void itemsWithoutCommandIgnoreTaps() {
        View view = new View(RuntimeEnvironment.getApplication());
        // With null commands these handlers return without logging anything, which the final array
        // also confirms.
        new CourseItem("c1", "", null, "", "", 0, 0, null, "", 0, null, null, null).OnClickNext(view);
        new TitleDescriptionItem("t1", "", null, "", null, null, null).OnClickItem(view);
        new ImageTitleItem("e1", "", null, 0, "", null, null).OnSelect(view);
        PartnersItem partner = new PartnersItem("Partenaire");
        partner.OnTap(view);
        // A partner built from a name only has no image URL.
        assertNull(partner.getImageUrl());

        HashMap<String, String> dictionary = new HashMap<>();
        HashMap[] shown = new HashMap[1];
        // The lambda records the dictionary it is handed, which must be the one the item was built
        // with.
        new PartnersItem("Salle", "https://img.example/p.png", dictionary, (v, d) -> shown[0] = d).OnTap(view);
        assertEquals(dictionary, shown[0]);
        // OnClickNext reaches the command given as the last argument and passes it the id t2.
        new TitleDescriptionItem("t2", "", null, "", null, record("both")).OnClickNext(view);
        assertArrayEquals(new String[]{"both:t2"}, mCalls.toArray());
    }
}
