/*
 * Keeps the running score of a two-side game in which "us" and "them" each enter one number per
 * round. Rounds are stored as {us, them} pairs in rounds, shown in the recycler list, and
 * re-summed by sum() after every add, undo or restore. A side wins once its total reaches 152 and
 * is strictly higher than the other's. A win locks input through hasFinished and disableGame until
 * resetGame builds a fresh list and adapter. Alongside the game, the activity signs in to Firebase
 * anonymously, records a last-played time, logs wins to Analytics and watches the database's app
 * node to force an update dialog. A layout-height listener infers keyboard visibility to show or
 * hide a control and keep the list scrolled to the newest round.
 */
package mimerex.zain.sa.mimerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    /**
     * Tallest content-view height seen in the current orientation, used by
     * setKeyboardVisibilityListener as the keyboard-closed height; being static, it is shared by
     * every instance.
     */
    static int mAppHeight;
    /**
     * Starts at -1 so the first layout pass never matches a real orientation and always resets
     * mAppHeight.
     */
    static int currentOrientation = -1;
    /**
     * Source of the score: each entry is {us points, them points} for one round, and redo and
     * onRegister mutate it and then notify usAdapter, which was built over it.
     */
    List<int[]> rounds = new ArrayList<>();
    /**
     * Filled in parallel by onRegister; sum, redo and state saving read rounds instead.
     */
    List<Integer> usArray = new ArrayList<>();
    List<Integer> themArray = new ArrayList<>();
    private RecyclerView usList;
    private TextView usCurrentPlay;
    private TextView themCurrentPlay;
    private ImageButton register;
    private TextView usSum;
    private TextView themSum;
    /**
     * Boxed totals set by sum() and compared with equals for the tie check; they stay null until
     * sum() first runs.
     */
    private Integer sumUs;
    private Integer sumThem;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private MyRecyclerViewAdapter usAdapter;
    private Spring spring;
    private View redoButton;
    private View us_container;
    private View them_container;
    private TextView us_name;
    private TextView themName;
    /**
     * Set once a winner is decided; it makes onRegister return early and enables endGameClick
     * until resetGame clears it.
     */
    private boolean hasFinished = false;
    /**
     * Kept so resetGame can stop the repeating win animations.
     */
    private YoYo.YoYoString tadaAnimation;
    private YoYo.YoYoString flashAnimation;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Wires the views, focus hopping between the two score fields, keyboard tracking and a
     * tooltip. checkUpdate starts before the views are looked up, but its dialog only needs the
     * activity.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_main);
        mAuth = FirebaseAuth.getInstance();
        checkUpdate();
        usList = findViewById(R.id.us_list);
        usCurrentPlay = findViewById(R.id.us_current);
        themCurrentPlay = findViewById(R.id.them_current);
        register = findViewById(R.id.register);
        usSum = findViewById(R.id.us_sum);
        themSum = findViewById(R.id.them_sum);
        us_name = findViewById(R.id.us);
        themName = findViewById(R.id.them);
        us_container = findViewById(R.id.us_container);
        them_container = findViewById(R.id.them_container);
        redoButton = findViewById(R.id.redo);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        usList.setLayoutManager(layoutManager);
        usAdapter = new MyRecyclerViewAdapter(this, rounds);
        usList.setAdapter(usAdapter);
        // Focus starts on the them field; the editor actions below move input from them to us, and
        // Done on us registers the round.
        themCurrentPlay.requestFocus();

        usCurrentPlay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Two characters count as a complete score, so focus jumps to the other field only
                // when that field is still empty, leaving an already filled one alone.
                if (editable.length() == 2) {
                    if (themCurrentPlay.getText().length() == 0)
                        themCurrentPlay.requestFocus();
                }
                // Runs on every edit, but animateRegister only plays when both fields hold text.
                animateRegister();
            }
        });
        themCurrentPlay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 2) {
                    if (usCurrentPlay.getText().length() == 0)
                        usCurrentPlay.requestFocus();
                }
                animateRegister();
            }
        });
        // Done on the us field registers the round as if the register button were tapped; null is
        // passed because onRegister never reads its view.
        usCurrentPlay.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onRegister(null);
                handled = true;
            }

            return handled;
        });
        // Next on the them field hands focus to us; returning true consumes the action so the
        // default focus search is skipped.
        themCurrentPlay.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                usCurrentPlay.requestFocus();
                handled = true;
            }

            return handled;
        });
        // new_sakah is hidden while the keyboard is up and shown when it closes; both cases
        // rescroll so the latest round stays in view.
        setKeyboardVisibilityListener(this, isOpen -> {
            if (!isOpen) {
                findViewById(R.id.new_sakah).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.new_sakah).setVisibility(View.GONE);
            }
            if (usAdapter != null && usList != null && usAdapter.getItemCount() > 0) {
                usList.smoothScrollToPosition(usAdapter.getItemCount() - 1);
            }
        });
        usList.setScrollbarFadingEnabled(false);
        // Any relayout of the list, such as a keyboard-driven resize, scrolls again to the last
        // round; the item-count check avoids scrolling to position -1 on an empty list.
        usList.addOnLayoutChangeListener((v1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (usAdapter != null && usList != null && usAdapter.getItemCount() > 0) {
                usList.smoothScrollToPosition(usAdapter.getItemCount() - 1);
            }
        });
        // Tooltip on the them name label, built and shown each time onCreate runs.
        final Tooltip.TooltipView tooltip = Tooltip.make(this,
                new Tooltip.Builder(102)
                        .anchor(themName, Tooltip.Gravity.RIGHT)
                        .closePolicy(new Tooltip.ClosePolicy()
                                .insidePolicy(true, false)
                                .outsidePolicy(true, false), 5000)
                        .activateDelay(1000)
                        .showDelay(300)
                        .text("عدل الأسم")
                        .maxWidth(500)
                        .withArrow(true)
                        .withOverlay(true)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .build()
        );
        tooltip.show();
        // When the launching intent carries a url extra, a dialog shows its title and body extras;
        // the positive button opens the url through ACTION_VIEW and the negative one only
        // dismisses.
        if (getIntent() != null & getIntent().getExtras() != null && getIntent().getExtras().getString("url") != null) {
            new AlertDialog.Builder(this)
                    .setTitle(getIntent().getExtras().getString("title"))
                    .setMessage(getIntent().getExtras().getString("body"))
                    .setPositiveButton("افتح", (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getExtras().getString("url")))))
                    .setNegativeButton("حسنا", (dialog, which) -> {

                    })
                    .create()
                    .show();
        }

    }

    /**
     * Wraps the base context with ViewPump so its interceptors apply to views inflated by this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Adds one round from the two fields. Checks run in order: both team names must be non-blank,
     * the game must not be finished, and both score fields must be filled; the first failure sets
     * an error or returns silently.
     */
    public void onRegister(View view) {
        if (us_name.getText().toString().trim().isEmpty()) {
            us_name.setError("الاسم فارغ");
            return;
        }
        if (themName.getText().toString().trim().isEmpty()) {
            themName.setError("الاسم فارغ");
            return;
        }
        if (hasFinished) {
            return;
        }
        if (validate()) return;
        // The same trimmed text of each field feeds rounds and both parallel lists, so all three
        // hold matching values.
        rounds.add(new int[]{
                Integer.parseInt(usCurrentPlay.getText().toString().trim()),
                Integer.parseInt(themCurrentPlay.getText().toString().trim())});
        usArray.add(Integer.parseInt(usCurrentPlay.getText().toString().trim()));
        themArray.add(Integer.parseInt(themCurrentPlay.getText().toString().trim()));
        usAdapter.notifyDataSetChanged();
        usList.smoothScrollToPosition(usAdapter.getItemCount() - 1);
        // Fields are cleared and focus returns to them, matching the start order from onCreate,
        // before sum() may end the game and disable them.
        usCurrentPlay.setText("");
        themCurrentPlay.setText("");
        themCurrentPlay.requestFocus();
        hideSoftKeyboard(this);
        sum();
    }

    /**
     * Recomputes both totals from scratch over rounds, so it is correct after adds, removals and
     * restores alike, then decides whether the game is over. Example: rounds {80,40} and {75,60}
     * give 155 to 100, so us wins; with no rounds both totals are 0 and nothing more happens.
     */
    void sum() {
        int sum_us = 0, sum_them = 0;
        for (int[] round :
                rounds) {
            sum_us += round[0];
            sum_them += round[1];
        }
        usSum.setText(String.valueOf(sum_us));
        sumUs = sum_us;
        themSum.setText(String.valueOf(sum_them));
        sumThem = sum_them;
        // The win dialog is built on every call but only shown past the checks below; its positive
        // button resets the game directly, without the new_game confirmation.
        AlertDialog wonDialog = new AlertDialog.Builder(this).create();
        wonDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "عودة", (dialog, which) -> wonDialog.dismiss());
        wonDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getText(R.string.new_game), (dialog, which) -> resetGame());
        // Neither side has reached 152, so play continues.
        if (sumUs < 152 && sumThem < 152) return;

        // A tie at or above 152 does not end the game; another round is needed to break it.
        if (sumUs.equals(sumThem)) return;

        int sum = sumUs;
        View winnerContainer = us_container;
        // Us wins only with at least 152 and strictly more than them. Any other case reaching here
        // is a them win, since one side has at least 152 and the totals differ: for example us 100
        // and them 160, or us 160 and them 170.
        if (sumUs >= 152 && sumUs > sumThem) {
            wonDialog.setTitle("كفوا فزتوا عليهم");
            winnerContainer = us_container;
            wonDialog.setMessage("عطونا اقوى اثنين غير " + themName.getText().toString());
            wonDialog.show();
        } else {
            winnerContainer = them_container;
            wonDialog.setTitle("معليش فازوا عليكم ");
            sum = sumThem;
            wonDialog.setMessage("عطونا اقوى اثنين غير " + us_name.getText().toString());
            wonDialog.show();
        }
        // Marks the game finished, so onRegister stops accepting rounds and endGameClick becomes
        // active; logWon receives the winner's total held in sum.
        hasFinished = true;
        wonAnimation(winnerContainer);
        disableGame();
        logWon(sum);
        // Plays a bounce on new_sakah, 700 ms per run, repeated 10 times.
        YoYo.with(Techniques.Bounce)
                .duration(700)
                .repeat(10)
                .playOn(findViewById(R.id.new_sakah));
    }

    /**
     * Sends a post_score Analytics event with the winner's total and the user id. If anonymous
     * sign-in has not completed, currentUser is null, getUid throws, and the catch drops the event
     * so the win flow carries on.
     */
    void logWon(int sum) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "game");
            bundle.putString("FirebaseUid", currentUser.getUid());
            bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(sum));
            mFirebaseAnalytics.logEvent("post_score", bundle);
        } catch (Exception e) {
        }
    }

    /**
     * A fresh spring moves from rest at 0 toward 1, and each update scales the view by 1 + value ×
     * 0.2, so it settles at 1.2 times its size; resetGame sets the end value back to 0 to return
     * it to 1.0. Tada and Flash run on top and are stored so they can be stopped.
     */
    void wonAnimation(View view) {
        spring = SpringSystem.create().createSpring();
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float scale = 1f + (float) spring.getCurrentValue() * 0.2f;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        spring.setEndValue(1);
        tadaAnimation = YoYo.with(Techniques.Tada)
                .duration(700)
                .repeatMode(-1)
                .repeat(30)
                .playOn(view);
        flashAnimation = YoYo.with(Techniques.Flash)
                .duration(700)
                .repeatMode(-1)
                .repeat(30)
                .playOn(view);
    }

    void won() {
    }

    /**
     * Returns true when either score field is empty, and onRegister stops on true; each empty
     * field gets its own error, so both are flagged at once.
     */
    boolean validate() {
        boolean missing = usCurrentPlay.getText().toString().isEmpty() || themCurrentPlay.getText().toString().isEmpty();
        if (usCurrentPlay.getText().toString().isEmpty())
            usCurrentPlay.setError("يرجى الإدخال");
        if (themCurrentPlay.getText().toString().isEmpty())
            themCurrentPlay.setError("يرجى الإدخال");
        return missing;
    }

    /**
     * The window token comes from the focused view, so nothing happens when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * After confirmation, drops the last round, guarded so an empty list is left as is, then sum()
     * recomputes the totals. disableGame turns the redo button off after a win.
     */
    public void redo(View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.redo_title)
                .setMessage(R.string.redo)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    if (rounds.size() > 0)
                        rounds.remove(rounds.size() - 1);
                    usAdapter.notifyDataSetChanged();
                    sum();
                }).setNegativeButton(R.string.no, (dialog, which) -> {
        }).show();
    }

    /**
     * Asks for confirmation before resetGame; also reached from endGameClick once a game has
     * finished.
     */
    public void new_game(View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.new_game_title)
                .setMessage(R.string.new_game)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    resetGame();
                }).setNegativeButton(R.string.no, (dialog, which) -> {
        }).show();
    }

    /**
     * Turns off both score fields, the register button and the redo button, so no round can be
     * added or removed after a win.
     */
    void disableGame() {
        usCurrentPlay.setEnabled(false);
        themCurrentPlay.setEnabled(false);
        register.setEnabled(false);
        redoButton.setEnabled(false);
        hideSoftKeyboard(this);
    }

    /**
     * Reverses disableGame; focus goes to the us field here, whereas onCreate and onRegister put
     * it on them.
     */
    void enableGame() {
        usCurrentPlay.setEnabled(true);
        usCurrentPlay.requestFocus();
        themCurrentPlay.setEnabled(true);
        register.setEnabled(true);
        redoButton.setEnabled(true);

    }

    /**
     * rounds is replaced rather than cleared, so a new adapter is built over the new list and set
     * on the recycler. Totals go to 0, the win spring eases the winner's container back to normal
     * scale, and the repeating win animations are stopped.
     */
    void resetGame() {
        rounds = new ArrayList<>();
        usAdapter = new MyRecyclerViewAdapter(this, rounds);
        usList.setAdapter(usAdapter);
        themSum.setText("0");
        sumThem = 0;
        usSum.setText("0");
        sumUs = 0;
        hasFinished = false;
        if (spring != null)
            spring.setEndValue(0);
        hideSoftKeyboard(this);
        enableGame();
        if (tadaAnimation != null)
            tadaAnimation.stop();
        if (flashAnimation != null)
            flashAnimation.stop();
    }

    /**
     * Does nothing while a game is still running.
     */
    public void endGameClick(View view) {
        if (hasFinished) new_game(view);
    }

    /**
     * Flattens rounds into two parallel int arrays, index i holding round i. Names go only to the
     * persistent bundle and scores to both, and onRestoreInstanceState reads only the persistent
     * one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outPersistentState.putString("usName", us_name.getText().toString());
        outPersistentState.putString("themName", themName.getText().toString());
        // These locals shadow the usArray and themArray fields and are rebuilt from rounds here.
        int[] usArray = Stream.of(rounds).map(item -> item[0]).mapToInt(Integer::intValue).toArray();
        int[] themArray = Stream.of(rounds).map(item -> item[1]).mapToInt(Integer::intValue).toArray();
        outState.putIntArray("usArray", usArray);
        outState.putIntArray("themArray", themArray);
        outPersistentState.putIntArray("usArray", usArray);
        outPersistentState.putIntArray("themArray", themArray);
    }

    /**
     * Returns early without a persistent bundle, leaving current state untouched. Otherwise rounds
     * is rebuilt by pairing usArray[i] with themArray[i], which relies on both arrays being saved
     * together with equal length. sum() then refreshes the totals and, if the restored score is
     * already a win, shows the win dialog and locks the game again.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        if (persistentState == null) {
            return;
        }
        us_name.setText(persistentState.getString("usName"));
        themName.setText(persistentState.getString("themName"));
        int[] usArray = persistentState.getIntArray("usArray");
        int[] themArray = persistentState.getIntArray("themArray");
        rounds = new ArrayList<>();
        if (usArray != null && themArray != null) {
            for (int i = 0; i < usArray.length; i++) {
                rounds.add(new int[]{usArray[i], themArray[i]});
            }
        }
        usAdapter = new MyRecyclerViewAdapter(this, rounds);
        usList.setAdapter(usAdapter);
        usAdapter.notifyDataSetChanged();
        sum();
    }

    /**
     * Sends the task to the background instead of finishing, so the activity and its score stay
     * alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * With no user, signs in anonymously; an existing user instead gets users/<uid>/last_played
     * set to the current date string. On the first start this write is skipped, since
     * signInAnonymously only stores the user.
     */
    @Override
    public void onStart() {
        super.onStart();
        currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            signInAnonymously();
        } else {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference myRef = database.getReference("users").child(currentUser.getUid());
            myRef.child("last_played").setValue(new Date().toString());
        }
    }

    /**
     * Detaches the app-node listener added in checkUpdate so it stops showing dialogs for this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference("app").removeEventListener(updateListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Most recent force-update dialog, kept so a later version drop can cancel it.
     */
    AlertDialog forceUpgrade;
    ValueEventListener updateListener;

    /**
     * Watches the database's app node for as long as the activity lives. A version above 1 shows a
     * non-cancelable dialog whose button opens android_url; any other value cancels a showing
     * dialog. A missing version makes requireNonNull throw inside the callback.
     */
    void checkUpdate() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("app");
        // Read from the database
        updateListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                if (Integer.valueOf(Objects.requireNonNull(snapshot.child("version").getValue()).toString()) > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("يرجى تحديث التطبيق")
                            .setTitle("نسخة التطبيق قديمة");
                    builder.setCancelable(false);
                    builder.setNeutralButton("تحديث", null);
                    forceUpgrade = builder.create();
                    // The click listener is set on the button after show, replacing its default
                    // dismiss handling, so tapping opens the link while the dialog stays up.
                    forceUpgrade.setOnShowListener(dialogInterface -> forceUpgrade.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(view -> {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(snapshot.child("android_url").getValue(String.class)));
                        MainActivity.this.startActivity(browserIntent);
                    }));
                    forceUpgrade.show();

                } else {
                    if (forceUpgrade != null && forceUpgrade.isShowing()) {
                        forceUpgrade.cancel();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Failed to read value

            }
        });
    }

    /**
     * Asynchronous: currentUser is set only on success, and because the listener is bound to this
     * activity it is dropped when the activity stops.
     */
    private void signInAnonymously() {
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, keep the signed-in user
                            currentUser = mAuth.getCurrentUser();
                        }
                    }
                });
    }

    /**
     * Infers the soft keyboard from the content view height: the tallest height seen in the
     * current orientation counts as closed and anything shorter as open. Example: portrait content
     * at 1800 sets mAppHeight to 1800; shrinking to 1100 reports open, and growing back to 1800
     * reports closed.
     */
    public static void setKeyboardVisibilityListener(final Activity activity, final KeyboardVisibilityListener keyboardVisibilityListener) {
        final View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mPreviousHeight;

            @Override
            public void onGlobalLayout() {
                int newHeight = contentView.getHeight();
                // Layout passes that leave the height unchanged are ignored, so the callback fires
                // only on a real resize.
                if (mPreviousHeight == newHeight) {
                    return;
                }
                mPreviousHeight = newHeight;

                // Rotation changes the full height, so the tallest value is reset and relearned
                // from the first layout in the new orientation.
                if (activity.getResources().getConfiguration().orientation != currentOrientation) {
                    currentOrientation = activity.getResources().getConfiguration().orientation;
                    mAppHeight = 0;
                }
                if (newHeight >= mAppHeight) {
                    mAppHeight = newHeight;
                }
                // A zero height, as before the view is measured, is not reported.
                if (newHeight != 0) {
                    // A content view shorter than the tallest seen means the keyboard is open
                    if (mAppHeight > newHeight) {
                        keyboardVisibilityListener.onKeyboardVisibilityChanged(true);
                    } else {
                        keyboardVisibilityListener.onKeyboardVisibilityChanged(false);

                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Plays Tada on the register button, repeated twice, only when both score fields hold text.
     */
    void animateRegister() {
        if (!(usCurrentPlay.getText().length() > 0 && themCurrentPlay.getText().length() > 0))
            return;
        YoYo.with(Techniques.Tada)
                .duration(700)
                .repeat(2)
                .playOn(findViewById(R.id.register));
    }

    /**
     * Callback for setKeyboardVisibilityListener; onCreate implements it with a lambda.
     */
    public interface KeyboardVisibilityListener {

        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }
}
