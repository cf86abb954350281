/*
 * Drives four of the app's dialogs inside a bare Robolectric activity, pressing their buttons and
 * checking what each one reports. Each dialog's callback is wired as a method reference into one
 * shared list. Each test then asserts on the values a dialog handed over, or on the screen it
 * started through the host activity.
 */
package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.widget.Dialog_HireSecretaryState;
import com.galrabex.HotelSecretary.widget.Dialog_Input;
import com.galrabex.HotelSecretary.widget.PersonInfo_Dialog;
import com.galrabex.HotelSecretary.widget.RoomWheelViewDialog;
import com.galrabex.HotelSecretary.widget.WheelView.views.WheelView;
import com.flyco.dialog.widget.base.BaseDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The dialogs made for callers that nothing in the app shows yet, each through its own class. */
public class DialogsTest extends AppTest {

    /**
     * A plain Activity is enough to host every dialog here. Its shadow also records the activities
     * a dialog starts, which the hire-state test reads.
     */
    private final Activity screen = Robolectric.setupActivity(Activity.class);
    /**
     * JUnit makes a new instance for each test, so this list starts empty and holds only that
     * test's callback values.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void roomWheel_answersTheChosenNumber_cancelAnswersNothing() {
        RoomWheelViewDialog wheel = new RoomWheelViewDialog(screen);
        wheel.setLinstener(answers::add);
        wheel.show();
        ((WheelView) wheel.findViewById(R.id.wheel_roomNum)).setCurrentItem(4);
        wheel.findViewById(R.id.dialog_change).performClick();
        assertEquals(List.of("5"), answers);
        assertFalse(wheel.isShowing());

        RoomWheelViewDialog cancelled = new RoomWheelViewDialog(screen);
        cancelled.setLinstener(answers::add);
        cancelled.show();
        cancelled.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(cancelled.isShowing());
        // The list still holds one answer, the "5" from the first dialog, because the cancel
        // button added nothing.
        assertEquals(1, answers.size());
    }

    @Test
    public void hireState_showsItsTitle_andItsButtonGoesHome() {
        Dialog_HireSecretaryState state = new Dialog_HireSecretaryState(screen, "雇佣成功", 0, R.drawable.load);
        state.show();
        assertEquals("雇佣成功", ((TextView) state.findViewById(R.id.dialog_HireText)).getText().toString());
        state.findViewById(R.id.dialog_HireState).performClick();
        // The button starts the home screen through the host activity, and the activity's shadow
        // holds the started intent.
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Shows the dialog, checks its field's hint, types the text and presses its button. */
    private void typeAndPress(BaseDialog dialog, String hint, String text) {
        dialog.show();
        EditText edit = (EditText) dialog.findViewById(R.id.input_edit);
        assertEquals(hint, edit.getHint().toString());
        edit.setText(text);
        dialog.findViewById(R.id.btn_press).performClick();
        // Pressing the button hands the typed text to the callback but leaves the dialog showing.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void input_hintsItsTitle_andAnswersTheTypedText() {
        Dialog_Input input = new Dialog_Input(screen, "请输入房间号");
        input.setOnClick(answers::add);
        typeAndPress(input, "请输入房间号", "1208");
        assertEquals(List.of("1208"), answers);
    }

    @Test
    public void personInfo_hintsItsTitle_andAnswersTheTypedText() {
        PersonInfo_Dialog person = new PersonInfo_Dialog(screen, "请输入姓名");
        person.setOnClick(answers::add);
        typeAndPress(person, "请输入姓名", "张三");
        assertEquals(List.of("张三"), answers);
    }
}
