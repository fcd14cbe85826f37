/*
 * Robolectric tests that drive the profile screens through the app's real views while logged in as
 * seed user ME. Each test opens the main activity and its my-space tab, or a profile or editor
 * screen, taps views, and then polls with host.until until the backend record, read through call
 * and records, shows the expected change. The Gallery provider and pickFromGallery stand in for
 * the device gallery by handing a written file's path back through a content uri. State flows
 * between helpers through the main field and the mutable user maps returned by call, which some
 * tests change before a screen loads.
 */
package com.ixnetor.tongcheng.profiles;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ixnetor.tongcheng.AppTestBase;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.AttestationActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.activity.ImageActivity_;
import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.activity.MyPhotoAlbumActivity;
import com.ixnetor.tongcheng.activity.MyPrivilegeActivity;
import com.ixnetor.tongcheng.activity.OtherInfoActivity_;
import com.ixnetor.tongcheng.activity.PersonalsActivity;
import com.ixnetor.tongcheng.controller.MineContaiterFragment;
import com.ixnetor.tongcheng.controller.RecommandFragmentController;
import com.ixnetor.tongcheng.doMain.Citys;
import com.ixnetor.tongcheng.doMain.TagHello;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.fragment.AttestationFragment;
import com.ixnetor.tongcheng.fragment.EditFragment;
import com.ixnetor.tongcheng.fragment.MineFragment;
import com.ixnetor.tongcheng.fragment.YuanFenFragment;
import com.ixnetor.tongcheng.image.PhotoPicker;
import com.ixnetor.tongcheng.utils.PreferenceUtils;
import com.ixnetor.tongcheng.view.PickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 someone's profile, J11 my space, J12 editing, J13 photos, J23 credit level: seed user 1013 logged in. */
public class ProfilesTest extends AppTestBase {
    /**
     * Seed user id: the key for me() and the from_id that linked() filters on.
     */
    private static final long ME = 1013;

    /** The device's gallery: answers the picker's DATA query with the file named in the uri. */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true marks the provider as loaded, so Robolectric accepts its registration.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asks for, but the row below holds one
            // value, so a query must ask for exactly one column or MatrixCursor rejects the row.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{uri.getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG, matching the photo.png file that pickFromGallery
            // writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not used by these tests: insert yields no uri, and delete and update
            // report zero rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void loggedInUser() {
        savedLogin(ME, "dawei");
        // Registering under the authority "profiles.gallery" makes the uris built in
        // pickFromGallery resolve to Gallery; it must happen before any pick.
        Robolectric.setupContentProvider(Gallery.class, "profiles.gallery");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> me() {
        // The map is used as the user's record: tests put values into it before a screen loads and
        // read it after a save.
        return (Map<String, Object>) call("user", ME);
    }

    /**
     * The last main activity opened, kept so pickFromGallery and fragment lookups can use it after
     * tab() or a direct main() call.
     */
    private MainActivity_ main;

    private <T extends Fragment> T tab(int index, Class<T> cls) {
        // Each call opens a fresh main activity and replaces the stored one before switching to
        // the tab at the given index.
        main = main();
        return tab(main, index, cls);
    }

    private MineFragment mine() {
        // Tab 4 holds a container whose child fragment manager hosts MineFragment, so that
        // fragment is looked up one level down.
        final MineContaiterFragment c = tab(4, MineContaiterFragment.class);
        // The user-name text only matches once the user's data has arrived. The fragment is looked
        // up again on each poll because it may not exist yet.
        host.until("my data shown", () -> "大伟".equals(text(find(c.getChildFragmentManager(), MineFragment.class).getView(),
                R.id.member_space_user_name)));
        return find(c.getChildFragmentManager(), MineFragment.class);
    }

    /** Taps what opens the gallery, takes the pick request and answers it with a new photo. */
    private void pickFromGallery(Activity requester, View tap) throws IOException {
        // The click must start an ACTION_PICK activity. getNextStartedActivity takes it off the
        // queue, so a second pick needs a second click.
        tap.performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real file is written so the path handed back points at something that exists and can
        // be read.
        File photo = new File(filesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The result goes to the activity that asked, with a uri made of the Gallery authority
        // plus the file's absolute path, so Gallery.query answers with that same path.
        shadowOf(requester).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://profiles.gallery" + photo.getAbsolutePath())));
    }

    /** Ids the stand-in links me to in one of its lists (hellos, follows, blacks). */
    private static Set<Long> linked(String list) {
        // Values are read as Number because they may be boxed as Integer or Long. For example, a
        // row {from_id:1013, to_id:1001} gives {1001}, and rows from other users are dropped. The
        // Set collapses duplicate links.
        return records(list).stream().filter(l -> ((Number) l.get("from_id")).longValue() == ME)
                .map(l -> ((Number) l.get("to_id")).longValue()).collect(Collectors.toSet());
    }

    private static TextView menu(OtherInfoActivity_ profile, int id) {
        // The popup is opened again on every call, so the item's label reflects the current follow
        // or black state rather than an earlier one.
        profile.findViewById(R.id.iv_right).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (TextView) pop.getContentView().findViewById(id);
    }

    @Test
    public void profileFromTheFateGridIsGreetedFollowedUnfollowedAndWrittenTo() {
        RecommandFragmentController c = tab(0, RecommandFragmentController.class);
        final ListView list = (ListView) find(c.getChildFragmentManager(), YuanFenFragment.class).getView()
                .findViewById(R.id.listview);
        // Waits for at least one row past the list headers; that row's position is the header
        // count.
        host.until("fate grid", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The clicked user's id is taken from the tag on the row's icon. It is used to fetch the
        // same user's record and to check links and message extras.
        final long id = ((TagHello) row.findViewById(R.id.sdv_icon2).getTag()).userInfo.user_id;
        row.findViewById(R.id.sdv_icon2).performClick();
        final OtherInfoActivity_ profile = waitFor(OtherInfoActivity_.class);
        @SuppressWarnings("unchecked") final Map<String, Object> other = (Map<String, Object>) call("user", id);
        // The monologue text matching the record's "dubai" field shows the profile loaded data for
        // this id.
        host.until("profile shown", () -> other.get("dubai").equals(text(profile.getWindow().getDecorView(),
                R.id.member_space_user_monologue)));
        assertEquals(other.get("nickname"), text(profile.getWindow().getDecorView(), R.id.titlebar_tv));

        profile.findViewById(R.id.say_hello_layout).performClick();
        host.until("hello stored", () -> linked("hellos").contains(id));

        TextView follow = menu(profile, R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        host.until("follow told", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(linked("follows").contains(id));
        TextView unfollow = menu(profile, R.id.tv_follow);
        assertEquals("取消关注", unfollow.getText().toString());
        unfollow.performClick();
        // Unfollowing is proven by an empty follow list, which assumes ME follows nobody else in
        // the seed data.
        host.until("unfollow stored", () -> linked("follows").isEmpty());

        final RecyclerView strip = (RecyclerView) profile.findViewById(R.id.recycler_view);
        host.until("photos shown", () -> strip.getChildCount() > 0);
        strip.getChildAt(0).findViewById(R.id.item_icon_sdv1).performClick();
        ImageActivity_ viewer = waitFor(ImageActivity_.class);
        // The viewer's page label is "1/N", with N the number of '$'-separated entries in
        // pic_list; "a.png$b.png" gives "1/2".
        assertEquals("1/" + ((String) other.get("pic_list")).split("\\$").length,
                text(viewer.getWindow().getDecorView(), R.id.tv_ImagePage));
        viewer.finish();
        // Once the viewer finishes, the profile is back on top, and its write button must open
        // MessageActivity carrying this user's UserInfo.
        waitFor(OtherInfoActivity_.class).findViewById(R.id.tv_write_love).performClick();
        assertEquals(id, ((UserInfo) waitFor(MessageActivity.class).getIntent().getSerializableExtra("userInfo")).user_id);
    }

    @Test
    public void mySpaceShowsMyDataAndAnAvatarFromTheGalleryIsSet() throws IOException {
        MineFragment mine = mine();
        View page = mine.getView();
        assertEquals("身高:178", text(page, R.id.mine_tv_shengao));
        // The avatar is captured before the pick so the wait below can detect a change rather than
        // any value.
        final Object before = me().get("avatar");
        page.findViewById(R.id.member_space_user_image).performClick();
        // Tapping the avatar shows a dialog; its gallery button runs the pick, whose result goes
        // to main.
        pickFromGallery(main, ShadowDialog.getLatestDialog().findViewById(R.id.from_gallery_btn));
        host.until("avatar set", () -> !before.equals(me().get("avatar")));
        // The new avatar is a server URL under /media/pic/, not the local file path that was
        // picked.
        assertTrue(String.valueOf(me().get("avatar")).contains("/media/pic/"));
    }

    @Test
    public void myPrivilegesRowOpensItsScreen() {
        mine().getView().findViewById(R.id.wodetequan).performClick();
        waitFor(MyPrivilegeActivity.class);
    }

    private EditFragment editor() {
        mine().getView().findViewById(R.id.user_jiben_ziliao).performClick();
        final EditFragment edit = waitFor(EditFragment.class);
        // The progress title only starts with this prefix once the profile has loaded, so callers
        // get an editor with data in place.
        host.until("profile loaded", () -> text(edit.getWindow().getDecorView(), R.id.progress_title).startsWith("资料完成度"));
        return edit;
    }

    @Test
    public void aProfileOpenedByIdIsBlackedThenUnblacked() {
        ((Map<String, Object>) call("user", 1001L)).put("ynianling", "null-null"); // an untouched partner age range
        main = main();
        final OtherInfoActivity_ profile = (OtherInfoActivity_) host.start(OtherInfoActivity_.class,
                new Intent().putExtra("userId", 1001L).putExtra("HideNextOne", true));
        host.until("profile shown", () -> "小雨".equals(text(profile.getWindow().getDecorView(), R.id.titlebar_tv)));
        assertEquals("未填写", text(profile.getWindow().getDecorView(), R.id.member_space_user_target));
        assertEquals(View.GONE, profile.findViewById(R.id.btn_next).getVisibility());
        menu(profile, R.id.tv_black).performClick();
        host.until("black told", () -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()));
        // Blacking must add 1001 to ME's blacks, and the menu item's label must flip before
        // unblacking.
        assertTrue(linked("blacks").contains(1001L));
        TextView unblack = menu(profile, R.id.tv_black);
        assertEquals("取消拉黑", unblack.getText().toString());
        unblack.performClick();
        host.until("unblack stored", () -> linked("blacks").isEmpty());
    }

    @Test
    public void confirmingTheResidenceKeepsTheBirthdayAndSavesTheChosenPlace() {
        EditFragment edit = editor();
        View screen = edit.getWindow().getDecorView();
        // The birthday is read before the residence dialog so the test can show that confirming
        // the place leaves it unchanged.
        String birthday = text(screen, R.id.birthday);
        edit.findViewById(R.id.location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_location).performClick();
        List<Citys.City> provinces = AppSession.getInstance().getCitys().citys;
        // The pickers are confirmed untouched, so the expected place assumes each rests on its
        // middle entry: with 34 provinces that is index 17, and with 5 cities index 2, and so on
        // for the district.
        Citys.City province = provinces.get(provinces.size() / 2);
        Citys.City.CityItem city = province.cityList.get(province.cityList.size() / 2);
        final String place = province.name + "-" + city.name + "-"
                + ((Citys.City.CityItem.Item) city.areaList.get(city.areaList.size() / 2)).name;
        // The field shows only the province name, while the saved value is province-city-district
        // joined by dashes.
        assertEquals(province.name, text(screen, R.id.location));
        assertEquals(birthday, text(screen, R.id.birthday));
        edit.findViewById(R.id.btn_save).performClick();
        host.until("residence stored", () -> place.equals(me().get("wjuzhudi")));
    }

    @Test
    public void editedHeightIsSaved() {
        final EditFragment edit = editor();
        edit.findViewById(R.id.height).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PickerView) dialog.findViewById(R.id.height_picker)).setSelected(175 - 140);
        dialog.findViewById(R.id.btn_height).performClick();
        assertEquals("175cm", text(edit.getWindow().getDecorView(), R.id.height));
        edit.findViewById(R.id.btn_save).performClick();
        // The height is stored as the bare string "175", without the "cm" shown on screen.
        host.until("height stored", () -> "175".equals(me().get("shengao")));
    }

    @Test
    public void aPhotoFromTheGalleryIsAddedToMyAlbum() throws IOException {
        mine().getView().findViewById(R.id.ll_wodexiangce).performClick();
        final MyPhotoAlbumActivity album = waitFor(MyPhotoAlbumActivity.class);
        final RecyclerView photos = (RecyclerView) album.findViewById(R.id.recycler_view);
        // The seed user starts with three album photos; an upload must make it four.
        host.until("album shown", () -> photos.getAdapter().getItemCount() == 3);
        album.findViewById(R.id.btn_up_photo).performClick();
        pickFromGallery(album, ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery));
        // An uploaded photo is held in to_auth_pic for review, as a server URL under /media/pic/.
        host.until("photo stored for review", () -> String.valueOf(me().get("to_auth_pic")).contains("/media/pic/"));
        host.until("photo shown", () -> photos.getAdapter().getItemCount() == 4);
    }

    @Test
    public void creditLevelLinksOpenTheAlbumAndTheProfileEditor() {
        mine().getView().findViewById(R.id.user_level_layout).performClick();
        // Lets the tap's posted work run so AttestationFragment is in the container before it is
        // looked up.
        host.run(100);
        MineContaiterFragment c = find(main.getSupportFragmentManager(), MineContaiterFragment.class);
        AttestationFragment credit = find(c.getChildFragmentManager(), AttestationFragment.class);
        credit.getView().findViewById(R.id.ll_camer).performClick();
        // Finishing the album returns to main before the second link is tried from the same credit
        // fragment.
        waitFor(MyPhotoAlbumActivity.class).finish();
        waitFor(MainActivity_.class);
        credit.getView().findViewById(R.id.ll_material).performClick();
        waitFor(EditFragment.class);
    }

    @Test
    public void attestationDataButtonOpensTheProfileEditor() {
        // Opened first so a main activity and a logged-in user exist before AttestationActivity
        // starts with a "complete" extra of "70".
        mine();
        host.start(AttestationActivity.class, new Intent().putExtra("complete", "70"));
        host.current().findViewById(R.id.btn_data).performClick();
        waitFor(EditFragment.class);
    }

    @Test
    public void untouchedRangePickersSaveWholeRangesAndACancelledPickerKeepsThePlace() {
        // The wished place is set on the record before the screen loads, so the loaded place can
        // be shown to survive a cancelled picker.
        me().put("ydiqu", "上海");
        mine().getView().findViewById(R.id.ll_zhengyoutiaojian).performClick();
        final PersonalsActivity wishes = waitFor(PersonalsActivity.class);
        final View screen = wishes.getWindow().getDecorView();
        host.until("wishes loaded", () -> "上海".equals(text(screen, R.id.ta_location)));
        wishes.findViewById(R.id.ta_location).performClick();
        ShadowDialog.getLatestDialog().cancel();
        // Lets the cancel's callbacks run before the next picker opens.
        host.run(100);
        wishes.findViewById(R.id.ta_age).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ta_age).performClick();
        wishes.findViewById(R.id.ta_height).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ta_height).performClick();
        // Untouched age and height pickers confirm a single-value range, such as "39-39", not an
        // empty one.
        assertEquals("39-39岁", text(screen, R.id.ta_age));
        assertEquals("175-175cm", text(screen, R.id.ta_height));
        wishes.findViewById(R.id.bt_save).performClick();
        host.until("wishes stored", () -> "39-39".equals(me().get("ynianling")));
        assertEquals("175-175", me().get("yshengao"));
        assertEquals("上海", me().get("ydiqu"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledAlbumCellShowsTheReviewBadgeOnlyForAPendingPhoto() {
        // A pending photo URL adds a fourth album entry beside the three approved photos.
        me().put("to_auth_pic", "http://203.0.113.10:8080/media/pic/u1013_9.png");
        mine().getView().findViewById(R.id.ll_wodexiangce).performClick();
        final MyPhotoAlbumActivity album = waitFor(MyPhotoAlbumActivity.class);
        final RecyclerView photos = (RecyclerView) album.findViewById(R.id.recycler_view);
        host.until("album shown", () -> photos.getAdapter().getItemCount() == 4);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = photos.getAdapter();
        // One holder is created and bound to two positions, which mimics recycling. The badge must
        // appear for position 2 and be cleared when the same cell is rebound to position 0.
        RecyclerView.ViewHolder cell = adapter.createViewHolder(photos, 0);
        ImageView badge = (ImageView) cell.itemView.findViewById(R.id.iv_top_photo);
        adapter.bindViewHolder(cell, 2);
        assertTrue(badge.getDrawable() != null);
        adapter.bindViewHolder(cell, 0);
        assertEquals(null, badge.getDrawable());
    }

    /** A gallery that finds nothing for the picked uri. */
    public static class EmptyGallery extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No rows, so the picker finds no data for the picked uri.
            return new MatrixCursor(projection);
        }
    }

    @Test
    public void aCancelledCameraOrAnEmptyGalleryAnswerGivesNoPhoto() {
        // External storage is marked mounted so takePhoto goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A second authority lets EmptyGallery sit beside the Gallery registered in loggedInUser.
        Robolectric.setupContentProvider(EmptyGallery.class, "profiles.empty");
        main = main();
        PhotoPicker picker = new PhotoPicker(main);
        picker.takePhoto();
        // A cancelled result with no data must give an empty path, not a crash.
        assertTrue(TextUtils.isEmpty(picker.getImagePath(1, Activity.RESULT_CANCELED, null, main)));
        Intent picked = new Intent().setData(Uri.parse("content://profiles.empty/photo.png"));
        // An OK result whose uri matches no row must also give an empty path.
        assertTrue(TextUtils.isEmpty(picker.getImagePath(2, Activity.RESULT_OK, picked, main)));
    }

    @Test
    public void phoneFareTappedBeforeMyDataArrivesShowsThePrompt() {
        // The session user is cleared and pk_time is set to now before launch, so the app logs in
        // again and my data must be fetched afresh.
        AppSession.getInstance().setUser(null);
        PreferenceUtils.putLong(RuntimeEnvironment.getApplication(), "pk_time", System.currentTimeMillis());
        launch();
        host.until("logged in", () -> AppSession.getInstance().getUser() != null);
        final View page;
        // Everything in this block runs while the server's monitor is held, so the fare row is
        // tapped before my data has arrived.
        synchronized (server()) {     // the main screen opens, and my space's request for my data waits
            main = waitFor(MainActivity_.class);
            MineContaiterFragment c = tab(main, 4, MineContaiterFragment.class);
            page = find(c.getChildFragmentManager(), MineFragment.class).getView();
            page.findViewById(R.id.ll_lingquhuafei).performClick();
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("您尚未参与领取话费活动！", text(prompt.getWindow().getDecorView(), R.id.content));
        // After the monitor is released, the held request completes and the page fills in.
        host.until("my data shown", () -> "大伟".equals(text(page, R.id.member_space_user_name)));
    }

    @Test
    public void mySpaceShowsMyAvatar() throws ReflectiveOperationException {
        Object controller = ((SimpleDraweeView) mine().getView().findViewById(R.id.member_space_user_image)).getController();
        // Reads the image request that the drawee's controller holds through its data-source
        // supplier, so the test can check the URL the view actually loads.
        Object supplier = field(controller.getClass(), "mDataSourceSupplier").get(controller);
        // The supplier keeps the request as a captured variable, reached under this field name.
        Object request = field(supplier.getClass(), "val$imageRequest").get(supplier);
        assertEquals(me().get("avatar"), ((ImageRequest) request).getSourceUri().toString());
    }

    private static java.lang.reflect.Field field(Class<?> cls, String name) throws NoSuchFieldException {
        // getDeclaredField only searches the given class, not its superclasses, so the class that
        // declares the field must be passed in. setAccessible opens private fields.
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void tagDialogsOpenBeforeMyProfileArrives() {
        View page = mine().getView();
        final EditFragment edit;
        synchronized (server()) {     // the editor opens, and its request for my profile waits
            page.findViewById(R.id.user_jiben_ziliao).performClick();
            edit = waitFor(EditFragment.class);
            // The disposition dialog is opened and cancelled, and then the hobby dialog must still
            // open while the profile request is held.
            edit.findViewById(R.id.member_space_user_disposition_more).performClick();
            ShadowDialog.getLatestDialog().cancel();
            edit.findViewById(R.id.member_space_user_hobby_more).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        host.until("profile loaded", () -> text(edit.getWindow().getDecorView(), R.id.progress_title).startsWith("资料完成度"));
    }

    @Test
    public void anEmptyOrUndashedBirthdayStillFillsTheEditor() {
        MineFragment mine = mine();
        // Both an empty birthday and the text "null" must still let the editor load and show its
        // tags.
        for (String birthday : new String[]{"", "null"}) {
            me().put("birthday", birthday);
            mine.getView().findViewById(R.id.user_jiben_ziliao).performClick();
            final EditFragment edit = waitFor(EditFragment.class);
            host.until("tags shown", () -> "稳重".equals(text(edit.getWindow().getDecorView(), R.id.btn_gexing_1)));
            // The editor is finished and main awaited so the next pass opens a fresh editor.
            edit.finish();
            waitFor(MainActivity_.class);
        }
    }

    @Test
    public void savingSendsWhatTheEditorShowsAndNoUntouchedRange() {
        final EditFragment edit = editor();
        View screen = edit.getWindow().getDecorView();
        assertEquals("北京", text(screen, R.id.location));
        edit.findViewById(R.id.ta_age).performClick();                      // confirmed as it opens
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ta_age).performClick();
        // The partner age picker confirmed untouched gives "34-34".
        assertEquals("34-34岁", text(screen, R.id.ta_age));
        edit.findViewById(R.id.member_space_user_disposition_more).performClick();
        ShadowDialog.getLatestDialog().cancel();                            // closed with back
        // Cancelling the disposition dialog must leave the first tag visible.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_gexing_1).getVisibility());
        edit.findViewById(R.id.xuexing).performClick();
        Dialog blood = ShadowDialog.getLatestDialog();
        ((PickerView) blood.findViewById(R.id.xuexing_picker)).setSelected(0);
        blood.findViewById(R.id.btn_xuexing).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        host.until("blood type stored", () -> "A".equals(me().get("xuexing")));
        assertEquals("34-34", me().get("ynianling"));
        // The saved disposition ends with a comma after the tag.
        assertEquals("稳重,", me().get("wxingge"));
        // The height range was never opened, so it is sent as an empty string rather than a range.
        assertEquals("", me().get("yshengao"));
        // Residence was never confirmed, so no value is stored for it.
        assertEquals(null, me().get("wjuzhudi"));
        // The birthday shown in the editor is sent back unchanged.
        assertEquals("1992-03-16", me().get("birthday"));
    }

    @Test
    public void anotherProvinceAndCityGiveTheirOwnDistrict() {
        final EditFragment edit = editor();
        edit.findViewById(R.id.location).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PickerView) dialog.findViewById(R.id.number_picker_data)).setSelected(19);
        ((PickerView) dialog.findViewById(R.id.number_picker_data_1)).setSelected(0);
        dialog.findViewById(R.id.btn_location).performClick();
        // The expected place is read from the same list positions set on the pickers (province 19,
        // city 0), with the district on the middle entry.
        Citys.City province = AppSession.getInstance().getCitys().citys.get(19);
        Citys.City.CityItem city = province.cityList.get(0);
        final String place = province.name + "-" + city.name + "-"
                + ((Citys.City.CityItem.Item) city.areaList.get(city.areaList.size() / 2)).name;
        edit.findViewById(R.id.btn_save).performClick();
        host.until("residence stored", () -> place.equals(me().get("wjuzhudi")));
    }
}
