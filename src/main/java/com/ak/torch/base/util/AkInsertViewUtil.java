/*
 * Moves views between a parent and a wrapper group, and strips children by class name or by
 * layout-params type. moveChildrenInto wraps all of a parent's children in a new group, and
 * removeRootFromContent undoes that wrapping. removeAdContainers unwraps containers recognised by
 * class name, then schedules removal of other matched children.
 */
package com.ak.torch.base.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AkInsertViewUtil {
    /**
     * Zero-size marker params: removeGdtSdkLogo recognises a child only by this params type, never
     * by the child's class.
     */
    public static class GdtSdkLogoLayoutParams extends FrameLayout.LayoutParams {
        public GdtSdkLogoLayoutParams() {
            super(0, 0);
        }
    }

    public static void moveChildrenInto(ViewGroup contentView, ViewGroup rootView) {
        if (contentView != null && rootView != null) {
            if (contentView.getChildCount() != 0) {
                int childCount = contentView.getChildCount();
                // Index 0 is read on every pass because each removal shifts the rest down; reading
                // index i would skip every second child.
                for (int i = 0; i < childCount; i++) {
                    View childAt = contentView.getChildAt(0);
                    if (childAt != null) {
                        contentView.removeView(childAt);
                        rootView.addView(childAt);
                    }
                }
            }
            // Added after the moves, so rootView ends up as the last child of contentView; it must
            // have no other parent, or addView throws.
            contentView.addView(rootView);
        }
    }

    /**
     * Removes direct children whose layout params are GdtSdkLogoLayoutParams, last first, so no
     * child is skipped. Null or empty roots are ignored.
     */
    public static void removeGdtSdkLogo(FrameLayout rootView) {
        if (rootView != null && rootView.getChildCount() != 0) {
            int childCount = rootView.getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                View childAt = rootView.getChildAt(i);
                if (childAt != null && (childAt.getLayoutParams() instanceof GdtSdkLogoLayoutParams)) {
                    rootView.removeView(childAt);
                    AkLog.debug("remove gdt sdk semi logo");
                }
            }
        }
    }

    private static void removeRootFromContent(ViewGroup contentView, ViewGroup rootView) {
        if (contentView != null && rootView != null) {
            AkLog.debug("removeRootFromContentView:" + rootView.getClass().getSimpleName());
            // Unwraps only when rootView is a direct child; otherwise it just logs and changes
            // nothing.
            if (contentView.indexOfChild(rootView) >= 0) {
                // rootView is detached before its children are re-added, so they are appended
                // after contentView's remaining children rather than placed at rootView's old
                // position.
                contentView.removeView(rootView);
                if (rootView.getChildCount() != 0) {
                    int childCount = rootView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = rootView.getChildAt(0);
                        if (childAt != null) {
                            rootView.removeView(childAt);
                            contentView.addView(childAt);
                        }
                    }
                }
                return;
            }
            AkLog.debug("rootView not in contentView");
        }
    }

    /**
     * rootView must be non-null, since it is used without a check.
     */
    public static void removeAdContainers(final ViewGroup rootView, int source) {
        View childAt;
        if (source != 6) {
            childAt = rootView.getChildAt(0);
            if (childAt != null && childAt.getClass().getName().equals("com.qq.e.ads.nativ.widget.NativeAdContainer")) {
                removeRootFromContent(rootView, (ViewGroup) childAt);
            }
            // Index 0 is read again because unwrapping changed it: if NativeAdContainer was the
            // only child and held a single GdtStubView, index 0 is now that stub, which is
            // unwrapped in turn.
            childAt = rootView.getChildAt(0);
            if (childAt != null && childAt.getClass().getName().equals("com.ak.torch.core.view.GdtStubView")) {
                removeRootFromContent(rootView, (ViewGroup) childAt);
            }
        }
        // Matches are collected first and removed later, so the index loop never sees the child
        // count shrink.
        List arrayList = new ArrayList();
        for (int i = 0; i < rootView.getChildCount(); i++) {
            childAt = rootView.getChildAt(i);
            String childClsName = childAt.getClass().getName();
            if (source != 9 && childClsName.equals("com.bytedance.sdk.openadsdk.core.EmptyView")) {
                arrayList.add(childAt);
            }
            if (childClsName.equals("com.ak.torch.plcsjsdk.CoverView")) {
                arrayList.add(childAt);
            }
        }
        if (arrayList.size() > 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                final View childAt2 = (View) it.next();
                // Each removal is posted through AppContext.execute2 rather than done inside the
                // loop.
                AppContext.execute2(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeView(childAt2);
                    }
                });
            }
        }
    }
}
