/*
 * Robolectric tests for the school tab's question practice. @Before hosts SchoolFragment for
 * student 1001 and waits until the local database holds subject 1's six questions and two records.
 * The other tests use that data. Tiles open ExerciserActivity, which shows one question fragment
 * per ViewPager page. Answers are judged there, and the results are stored as rows in the Record
 * DAO, which are synced with the backend's favourites and errorQuestions lists, and as
 * AnswerStateStore positions. In these tests type 2 records grow with wrong answers, and type 1
 * holds question 103, which the favourite test treats as already kept.
 */
package com.evvirio.student.school;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvirio.student.school.activity.ExerciserActivity;
import com.evvirio.student.school.activity.SpecialExercisesActivity;
import com.evvirio.student.school.activity.TestListActivity;
import com.evvirio.student.school.activity.TestResutlActivity;
import com.evvirio.student.school.bean.ExerciseInfo;
import com.evvirio.student.school.bean.Record;
import com.evvirio.student.school.db.ExerciseInfoDao;
import com.evvirio.student.school.db.RecordDao;
import com.evvirio.student.school.fragment.ComplateFragment;
import com.google.gson.JsonObject;
import com.utils.SPUtils;
import com.utils.event.LoginOutEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubbackend.StubBackend;
import testsupport.AppTestRunner;
import testsupport.Backend;
import unnamed.AnswerStateStore;
import unnamed.DaoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.host;
import static testsupport.Screens.loginAs;
import static testsupport.Screens.openNext;
import static testsupport.Screens.touch;

@RunWith(AppTestRunner.class)
public class SchoolTest {
    private StubBackend backend;
    private SchoolFragment school;

    /** Logged in as student 1001, the school tab shown and its question bank synced. */
    @Before
    public void openSchoolTab() {
        backend = Backend.fresh();
        loginAs("1001");
        school = host(new SchoolFragment());
        // Both counts have to match before any test starts. They confirm that the bank download
        // and the record sync have both finished.
        Backend.waitFor(() -> DaoManager.getInstance().getExerciseInfoDao().count() == 6
                && DaoManager.getInstance().getRecordDao().count() == 2);
    }

    /**
     * The wait ends either when questions are paged or when the empty-list message is visible.
     * This way an empty error book does not hang the test.
     */
    private ExerciserActivity tile(int id) {
        touch(school.getView().findViewById(id));                   // the lower tiles scrolled to
        ExerciserActivity screen = openNext(ExerciserActivity.class);
        Backend.waitFor(() -> ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter() != null
                || screen.findViewById(R.id.notifyMsg).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static ViewPager pager(Activity screen) {
        return screen.findViewById(R.id.viewPager);
    }

    private static View page(ExerciserActivity screen) {
        ViewPager pager = pager(screen);
        // For a page that already exists, instantiateItem returns that existing fragment. This
        // gives the view of the page currently shown.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        return page.getView();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void answer(ExerciserActivity screen, int... options) {
        // Index 0 is unused, so options 1 to 4 map directly to layouts A to D.
        int[] layouts = {0, R.id.aLayout, R.id.bLayout, R.id.cLayout, R.id.dLayout};
        for (int option : options) {
            page(screen).findViewById(layouts[option]).performClick();
        }
        // A single pick is judged as soon as it is clicked. Any other number of picks needs
        // confirm, so an empty call clicks only confirm.
        if (options.length != 1) {
            page(screen).findViewById(R.id.confirm).performClick();
        }
        // The main looper is run on for a second so that the delayed move to the next page happens
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static long exercises(int subject) {
        return DaoManager.getInstance().getExerciseInfoDao().queryBuilder()
                .where(ExerciseInfoDao.Properties.Subject_type.eq(subject)).count();
    }

    private static List<Record> records(int type) {
        return DaoManager.getInstance().getRecordDao().queryBuilder().where(RecordDao.Properties.Type.eq(type)).list();
    }

    @Test
    public void theTabSyncsTheBankAndTheStudentsRecords() {
        assertEquals("3", SPUtils.getString("subject1_excise_version"));
        assertEquals(103L, (long) records(1).get(0).getQuestion_id());
        assertEquals(105L, (long) records(2).get(0).getQuestion_id());

        // A new local record for question 101 is added. After onStart the server holds two error
        // questions and no record is left with Update 0, so local changes are uploaded and then
        // marked.
        DaoManager.getInstance().getRecordDao().insert(new Record(101, 2, 0, 1));
        school.onStart();
        Backend.waitFor(() -> backend.store.list("errorQuestions").size() == 2);
        Backend.waitFor(() -> DaoManager.getInstance().getRecordDao().queryBuilder()
                .where(RecordDao.Properties.Update.eq(0)).count() == 0);

        // Switching to subject 4 adds its 4 questions to the 6 from subject 1, giving 10.
        school.getView().findViewById(R.id.subject4).performClick();
        Backend.waitFor(() -> DaoManager.getInstance().getExerciseInfoDao().count() == 10);
    }

    @Test
    public void eachSubjectKeepsItsOwnBankAndHistory() {
        // Switching away before subject 4's bank arrives still stores it. Each subject keeps its
        // own count and its own version key.
        school.getView().findViewById(R.id.subject4).performClick();     // switched back before
        school.getView().findViewById(R.id.subject1).performClick();     // subject 4's bank came
        Backend.waitFor(() -> exercises(4) == 4 && exercises(1) == 6);
        assertEquals("2", SPUtils.getString("subject4_excise_version"));
        assertEquals("3", SPUtils.getString("subject1_excise_version"));

        // A subject 4 favourite is added on the server. After switching and onStart, it appears
        // locally as a record for 401 with subjectType 4.
        JsonObject favourite = new JsonObject();
        favourite.addProperty("studentId", 1001);
        favourite.addProperty("q_id", 401);
        backend.store.array("favourites").add(favourite);
        school.getView().findViewById(R.id.subject4).performClick();
        school.onStart();                                                // subject 4's history is fetched too
        Backend.waitFor(() -> DaoManager.getInstance().getRecordDao().queryBuilder()
                .where(RecordDao.Properties.Question_id.eq(401), RecordDao.Properties.SubjectType.eq(4)).count() == 1);
    }

    @Test
    public void sequentialPracticeJudgesSingleAndMultipleChoiceAndRecordsErrors() {
        ExerciserActivity screen = tile(R.id.shunXue);
        assertEquals("/6", text(screen, R.id.allNum));

        // Question 101 answered with option 2 is right, so the pager moves to page 1. Question 102
        // answered with option 1 is wrong and stays.
        answer(screen, 2);                                   // 101: right
        assertEquals("1", text(screen, R.id.correctNum));
        assertEquals(1, pager(screen).getCurrentItem());     // a right answer moves on

        answer(screen, 1);                                   // 102: wrong
        assertEquals("1", text(screen, R.id.incorrectNum));
        // The wrong answer adds a type 2 record for 102 next to the synced 105, giving 2.
        assertEquals(2, records(2).size());                  // 105 synced, 102 now

        pager(screen).setCurrentItem(3);
        // Page 3 holds a multiple-choice question. Confirming with only one pick shows a toast and
        // does not judge it.
        page(screen).findViewById(R.id.aLayout).performClick();  // 104: a single pick is refused
        page(screen).findViewById(R.id.confirm).performClick();
        assertEquals("请至少选择两个答案!", ShadowToast.getTextOfLatestToast());
        // Option 1 is still picked, so adding 2 and 4 gives 1, 2, 4, which is judged right. The
        // saved state for this mode and subject 1 then points at position 4, the page after it.
        answer(screen, 2, 4);                                // 104: with 1 picked, 1 2 4 is right
        assertEquals("2", text(screen, R.id.correctNum));
        assertEquals(4, AnswerStateStore.load("顺序", 1).getPosition());
    }

    @Test
    public void aFalseAnswerIsOptionBAndAnAnsweredPageIsNotJudgedAgain() {
        ExerciseInfo falseOne = DaoManager.getInstance().getExerciseInfoDao().load(106L);
        // A true/false answer stored as "0" is shown as option B. Answering option 2 on question
        // 106 therefore counts as right.
        falseOne.setVal("0");                                // "0" is shown as B, 错误
        DaoManager.getInstance().getExerciseInfoDao().update(falseOne);
        ExerciserActivity screen = tile(R.id.shunXue);
        pager(screen).setCurrentItem(5);
        answer(screen, 2);
        assertEquals("1", text(screen, R.id.correctNum));

        pager(screen).setCurrentItem(3);
        answer(screen, 1, 2, 4);                             // 104: right
        // Moving far away lets the adapter drop page 3's fragment, and coming back builds it
        // again. It must come back already answered: confirm is hidden and the options do not
        // respond to clicks.
        pager(screen).setCurrentItem(0);                     // its page is dropped, then built again
        pager(screen).setCurrentItem(3);
        assertEquals(View.GONE, page(screen).findViewById(R.id.confirm).getVisibility());
        assertFalse(page(screen).findViewById(R.id.cLayout).isClickable());
    }

    @Test
    public void practiceResumesOnTheQuestionLeftAndFavouritesIt() {
        ExerciserActivity first = tile(R.id.shunXue);
        pager(first).setCurrentItem(1);
        // The right answer on page 1 moves to page 2. After finishing, opening the tile again
        // resumes on page 2.
        answer(first, 3);                                    // 102 right: moves on to 103
        first.finish();

        ExerciserActivity screen = tile(R.id.shunXue);
        assertEquals(2, pager(screen).getCurrentItem());
        // Question 103 starts as a favourite, so the first click removes it, locally and on the
        // server. The second click adds it back.
        screen.findViewById(R.id.collectLayout).performClick();   // 103 is a favourite already
        assertEquals("收藏", text(screen, R.id.collectText));
        Backend.waitFor(() -> backend.store.list("favourites").isEmpty());
        screen.findViewById(R.id.collectLayout).performClick();
        assertEquals("已收藏", text(screen, R.id.collectText));
        Backend.waitFor(() -> backend.store.list("favourites").size() == 1);
        assertEquals(103, backend.store.list("favourites").get(0).get("q_id").getAsInt());
    }

    @Test
    public void randomPracticeKeepsItsOrder() {
        ExerciserActivity screen = tile(R.id.suiJi);
        assertEquals("/6", text(screen, R.id.allNum));
        // Random mode saves its shuffled order as a comma-separated id list, one entry per
        // question.
        assertEquals(6, SPUtils.getString("subject1_disorder_ids").split(",").length);
        screen.finish();

        // Writing an order different from the bank's proves that the resumed screen takes its
        // pages from the saved list.
        SPUtils.putString("subject1_disorder_ids", "106,101,105,102,104,103,");   // as saved, unlike the bank's order
        ExerciserActivity resumed = tile(R.id.suiJi);
        ViewPager pager = pager(resumed);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            Fragment question = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, i);
            order.append(((ExerciseInfo) question.getArguments().getSerializable("data")).getQ_id()).append(',');
        }
        assertEquals("106,101,105,102,104,103,", order.toString());
    }

    @Test
    public void theExamClockStopsWithItsScreen() {
        school.getView().findViewById(R.id.moNi).performClick();
        // The exam is built from the intent the tile click started, so its controller can pause,
        // stop and destroy it.
        ActivityController<ExerciserActivity> exam = Robolectric.buildActivity(ExerciserActivity.class,
                shadowOf(testsupport.Screens.app()).getNextStartedActivity()).setup();
        Backend.waitFor(() -> pager(exam.get()).getAdapter() != null);
        exam.pause().stop().destroy();
        Dialog before = ShadowDialog.getLatestDialog();
        // After 46 minutes of main-looper time the latest dialog is still the one from before.
        // Nothing the destroyed screen scheduled showed a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(46));
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void errorBookAndFavouritesListAndRemoval() {
        ExerciserActivity errors = tile(R.id.cuoTi);
        assertEquals("/1", text(errors, R.id.allNum));
        // Removing the single error question clears the local type 2 records and the server list,
        // and the empty message is shown.
        errors.findViewById(R.id.deleteError).performClick();
        assertEquals("暂无错题，继续保持", text(errors, R.id.notifyMsg));
        assertEquals(0, records(2).size());
        Backend.waitFor(() -> backend.store.list("errorQuestions").isEmpty());
        errors.finish();
        ExerciserActivity none = tile(R.id.cuoTi);
        // Removing when the book is already empty changes nothing and keeps the same message.
        none.findViewById(R.id.deleteError).performClick();                // nothing to remove
        assertEquals("暂无错题，继续保持", text(none, R.id.notifyMsg));

        ExerciserActivity favourites = tile(R.id.shouCang);
        assertEquals("/1", text(favourites, R.id.allNum));
        // The favourites view hides the collect button.
        assertEquals(View.GONE, favourites.findViewById(R.id.collectLayout).getVisibility());
    }

    @Test
    public void specialPracticeOpensItsCategory() {
        school.getView().findViewById(R.id.zhuanXiang).performClick();
        SpecialExercisesActivity specials = openNext(SpecialExercisesActivity.class);
        RecyclerView list = specials.findViewById(R.id.recyclerView);
        // Two categories are listed. The second one opens a session of 3 questions.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(1).performClick();
        ExerciserActivity screen = openNext(ExerciserActivity.class);
        Backend.waitFor(() -> pager(screen).getAdapter() != null);
        assertEquals("/3", text(screen, R.id.allNum));
    }

    @Test
    public void completePageCountsTheSession() {
        ExerciserActivity screen = tile(R.id.shunXue);
        answer(screen, 2);
        answer(screen, 1);
        pager(screen).setCurrentItem(5);
        // 101 is right, 102 is wrong and 106 is right. The page after the last question then
        // counts 2 right, 1 wrong and 6 − 3 = 3 not done.
        answer(screen, 1);                                   // 106, the last question
        pager(screen).setCurrentItem(6);
        ComplateFragment complete = (ComplateFragment) ((FragmentStatePagerAdapter) pager(screen).getAdapter())
                .instantiateItem(pager(screen), 6);
        assertEquals("2", ((TextView) complete.getView().findViewById(R.id.rightNum)).getText().toString());
        assertEquals("1", ((TextView) complete.getView().findViewById(R.id.errorNum)).getText().toString());
        assertEquals("3", ((TextView) complete.getView().findViewById(R.id.unDoNum)).getText().toString());
    }

    @Test
    public void mockExamIsSubmittedAndShowsInTheHistory() {
        // The mock exam runs on subject 4, so its bank must be loaded first, which brings the
        // total to 10.
        school.getView().findViewById(R.id.subject4).performClick();
        Backend.waitFor(() -> DaoManager.getInstance().getExerciseInfoDao().count() == 10);
        ExerciserActivity exam = tile(R.id.moNi);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.jiaoJuan).getVisibility());
        ViewPager pager = pager(exam);
        Fragment question = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0);
        String right = ((ExerciseInfo) question.getArguments().getSerializable("data")).getVal();
        // The right answer's digits become option numbers. For example "12" gives [1, 2], so A and
        // B are picked and confirmed.
        answer(exam, right.chars().map(c -> c - '0').toArray());
        assertEquals("1", text(exam, R.id.correctNum));

        exam.findViewById(R.id.jiaoJuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitExam).performClick();
        Backend.waitFor(exam::isFinishing);
        TestResutlActivity result = openNext(TestResutlActivity.class);
        // One right answer gives 2 points and a fail.
        assertEquals("2分", text(result, R.id.testScore));    // subject 4: two points a question
        assertEquals("不合格", text(result, R.id.testResult));
        // Index 1 is read because the performance at index 0 already exists.
        JsonObject stored = backend.store.list("performances").get(1);
        assertEquals(2, stored.get("score").getAsInt());

        school.getView().findViewById(R.id.chengJi).performClick();
        TestListActivity history = openNext(TestListActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void pastExamErrorsAreReviewed() {
        // Question 104 is added with answer "12", then the original first error is moved to the
        // end. The server order is then 104 first.
        JsonObject first = new JsonObject();                 // the server's order, not the bank's
        first.addProperty("q_id", "104");
        first.addProperty("val", "12");
        backend.store.list("performances").get(0).getAsJsonArray("errors").add(first);
        backend.store.list("performances").get(0).getAsJsonArray("errors").add(
                backend.store.list("performances").get(0).getAsJsonArray("errors").remove(0));
        // This opens the result page directly, without sitting an exam.
        TestResutlActivity.start(testsupport.Screens.app(), 92, "30:00", "合格", 1, new java.util.ArrayList<>(), 1, 1);
        TestResutlActivity result = openNext(TestResutlActivity.class);
        result.findViewById(R.id.seeErrorLayout).performClick();
        Backend.waitFor(result::isFinishing);
        ExerciserActivity review = openNext(ExerciserActivity.class);
        Backend.waitFor(() -> pager(review).getAdapter() != null);
        assertEquals("/2", text(review, R.id.allNum));
        for (int i = 0; i < 2; i++) {
            Fragment question = (Fragment) ((FragmentStatePagerAdapter) pager(review).getAdapter()).instantiateItem(pager(review), i);
            ExerciseInfo info = (ExerciseInfo) question.getArguments().getSerializable("data");
            // The chosen options come from each error's stored value. For example "12" becomes [1,
            // 2], while 102 shows [1].
            assertEquals(info.getQ_id() + " chosen", info.getQ_id() == 102 ? "[1]" : "[1, 2]", info.getChooseIndexList().toString());
        }
    }

    @Test
    public void loggingOutClearsTheLocalRecords() {
        ExerciserActivity screen = tile(R.id.shunXue);
        answer(screen, 2);
        // Logout clears the records, answer records and answer states, but keeps the 6 questions
        // of the bank.
        EventBus.getDefault().post(new LoginOutEvent());
        Backend.waitFor(() -> DaoManager.getInstance().getRecordDao().count() == 0
                && DaoManager.getInstance().getAnswerRecordDao().count() == 0
                && DaoManager.getInstance().getAnswerStateDao().count() == 0);
        assertEquals(6, DaoManager.getInstance().getExerciseInfoDao().count());
    }

    @Test
    public void aFailedRequestShowsItsMessage() throws Exception {
        // An unknown student makes the subject 4 request fail with the server's message as a
        // toast.
        loginAs("9999");
        school.getView().findViewById(R.id.subject4).performClick();
        Backend.waitFor(() -> "学员不存在".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        school.getView().findViewById(R.id.subject1).performClick();
        // The fragment is removed before the subject 1 reply is handled. Settling then must show
        // no toast, so a refusal that arrives for a removed tab is not shown.
        school.getFragmentManager().beginTransaction().remove(school).commitNow();   // the tab left
        Backend.settle();                                                              // before the refusal came
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
