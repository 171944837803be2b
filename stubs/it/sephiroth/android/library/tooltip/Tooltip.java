// Stand-in for the tooltip library: a small working tooltip. After showDelay it shows its text in a
// popup beside the anchor; once activateDelay has passed, a tap inside or outside closes it as its
// close policy says; it closes by itself after the time given with the policy. Arrow, overlay and
// floating animation stay plain.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {
    public enum Gravity {RIGHT}

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public static final class ClosePolicy {
        boolean inside;
        boolean outside;

        /**
         * The consume flag is ignored here, and the touch interceptor consumes every touch, unlike
         * the library, which uses the flag to decide whether to consume the touch.
         */
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            inside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outside = close;
            return this;
        }
    }

    public static final class Builder {
        View anchor;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeDelay;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int maxWidth;

        /**
         * The id is ignored in this stub.
         */
        public Builder(int id) {
        }

        /**
         * Gravity is ignored: the popup always sits at the anchor's right edge, level with its
         * top.
         */
        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            closePolicy = policy;
            closeDelay = milliseconds;
            return this;
        }

        public Builder activateDelay(long milliseconds) {
            activateDelay = milliseconds;
            return this;
        }

        public Builder showDelay(long milliseconds) {
            showDelay = milliseconds;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean show) {
            return this;
        }

        public Builder withOverlay(boolean show) {
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Builder builder;
        private final PopupWindow popup;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long shownAt;

        TooltipView(Context context, Builder builder) {
            this.builder = builder;
            TextView text = new TextView(context);
            text.setText(builder.text);
            text.setMaxWidth(builder.maxWidth);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.DKGRAY);
            text.setPadding(16, 8, 16, 8);
            popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor((view, event) -> {
                boolean inside = event.getAction() != MotionEvent.ACTION_OUTSIDE;
                if (SystemClock.uptimeMillis() - shownAt >= builder.activateDelay
                        && (inside ? builder.closePolicy.inside : builder.closePolicy.outside)) {
                    popup.dismiss();
                }
                return true;
            });
        }

        public void show() {
            handler.postDelayed(() -> {
                popup.showAsDropDown(builder.anchor, builder.anchor.getWidth(), -builder.anchor.getHeight());
                shownAt = SystemClock.uptimeMillis();
                handler.postDelayed(popup::dismiss, builder.closeDelay);
            }, builder.showDelay);
        }
    }
}
