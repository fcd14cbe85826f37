package com.ixnetor.tongcheng.purchases;

import com.ixnetor.tongcheng.AppTestBase;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.controller.MineContaiterFragment;
import com.ixnetor.tongcheng.fragment.MineFragment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** A seed user with a saved login, started from the launcher up to the My space tab. */
public abstract class LoggedInTest extends AppTestBase {
    private String nickname;

    protected void logIn(long id, String account, String nickname) {
        this.nickname = nickname;
        savedLogin(id, account);
    }

    /** Launches, opens the My space tab and waits until my_information is shown there. */
    protected MineContaiterFragment mySpaceTab() {
        MineContaiterFragment c = tab(main(), 4, MineContaiterFragment.class);
        final MineFragment mine = find(c.getChildFragmentManager(), MineFragment.class);
        host.until("my information shown", () -> nickname.equals(text(mine.getView(), R.id.member_space_user_name)));
        return c;
    }

    protected MineFragment mySpace() {
        return find(mySpaceTab().getChildFragmentManager(), MineFragment.class);
    }

    /** What the stand-in recorded at that /apppay/ or phone-fare path. */
    protected static List<Map<String, Object>> reports(String path) {
        return records("reports").stream().filter(r -> path.equals(r.get("path"))).collect(Collectors.toList());
    }
}
