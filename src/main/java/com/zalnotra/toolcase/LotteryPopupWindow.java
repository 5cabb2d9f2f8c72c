/*
 * Draws a random student for the lottery tool and announces the result to the room. The singleton
 * window's start button calls draw. Closing deletes the dial message, hides the window and resets
 * the lottery entry in the tools menu.
 */
package com.zalnotra.toolcase;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The lottery (dial): draws one of the room's students at random and tells the room whom. */
public class LotteryPopupWindow extends ToolWindow {
    private static LotteryPopupWindow instance;
    private final Random random = new Random();

    public static synchronized LotteryPopupWindow getInstance() {
        if (instance == null) {
            instance = new LotteryPopupWindow();
        }
        return instance;
    }

    public boolean isShowing() {
        return windowShowing();
    }

    @Override
    protected int titleRes() {
        return R.string.tools_lottery;
    }

    @Override
    protected void addButtons() {
        addButton(R.string.toolbox_start, v -> draw());
    }

    /** Draws a student (role 2) from the member list; the room gets the winner's id and name. */
    RoomUser draw() {
        // Only members with role 2 are candidates. With three of them, nextInt(3) picks index 0, 1
        // or 2, each equally likely.
        List<RoomUser> students = new ArrayList<>();
        for (RoomUser user : RoomSession.memberList) {
            if (user.getRole() == 2) {
                students.add(user);
            }
        }
        // With no students, the text shows the no-students message, nothing is published and null
        // is returned.
        if (students.isEmpty()) {
            textView.setText(R.string.toolbox_no_students);
            return null;
        }
        RoomUser winner = students.get(random.nextInt(students.size()));
        textView.setText(winner.getNickName());
        Map<String, Object> data = new HashMap<>();
        data.put("peerId", winner.getPeerId());
        data.put("nickname", winner.getNickName());
        // Carries the winner's peer id and nickname to the getToExauditor recipients. onClose
        // deletes the same message name and id for the same recipients.
        TKRoomManager.getInstance().pubMsg("dial", "dialMesg", RoomPubMsgToIdUtil.getInstance().getToExauditor(), data, true, "ClassBegin", null);
        return winner;
    }

    @Override
    protected void onClose() {
        TKRoomManager.getInstance().delMsg("dial", "dialMesg", RoomPubMsgToIdUtil.getInstance().getToExauditor(), new HashMap<String, Object>());
        dismiss();
        ToolsPopupWindow.getInstance().setSmallToolReset(SmallToolsEnum.lottery);
    }
}
