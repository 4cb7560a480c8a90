/*
 * Process-wide navigator that runs fragment transactions against one FragmentManager and one
 * container id, both set through setters before any navigation call. One-shot custom animations
 * are stored in enterAnim and exitAnim, applied to the next add or replace, then reset.
 * Back-stacked transactions use one string as both fragment tag and back stack entry name, which
 * is how getCurrentFragment and getPreviousFragment map entries back to fragments.
 * setFragmentManager also registers a listener that tells PageVisibilityListener fragments when
 * they are shown or covered.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvolix.belbenor.R;

import java.util.List;

public class FragmentNavigator {

    public static FragmentNavigator instance = new FragmentNavigator();
    public FragmentManager fragmentManager;
    public int containerId;
    /**
     * Integer.MIN_VALUE marks no animation chosen; the transaction methods treat the pair as set
     * when either field differs from it.
     */
    public int enterAnim = Integer.MIN_VALUE;
    public int exitAnim = Integer.MIN_VALUE;

    private void clearBackStack() {
        // popBackStack only queues the pop, so the entry count read in the loop below still
        // reflects the entries at call time.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // The bound getBackStackEntryCount() is re-read after every popBackStack call, not fixed at
        // the start.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }

    }

    private void resetAnimations() {
        this.enterAnim = Integer.MIN_VALUE;
        this.exitAnim = Integer.MIN_VALUE;
    }

    private void addFragmentWithDefaultTag(Fragment fragment) {
        // The class name is the default tag, so two fragments of one class get the same tag and
        // entry name.
        addFragmentWithTag(fragment, fragment.getClass().getName());
    }

    private void addFragmentWithTag(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (enterAnim != Integer.MIN_VALUE || exitAnim != Integer.MIN_VALUE) {
            applyCustomAnimations(transaction);
        }

        // add puts the fragment over the current one without removing it; popping this entry
        // reverses the add.
        transaction.add(containerId, fragment, tag).addToBackStack(tag).commit();
        // Reset after each commit, so setAnimations affects exactly one transaction.
        this.resetAnimations();
    }

    private void applyCustomAnimations(FragmentTransaction transaction) {
        transaction.setCustomAnimations(enterAnim, exitAnim);
    }

    public static FragmentNavigator getInstance() {
        return instance;
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragmentWithTag(fragment, fragment.getClass().getName());
    }

    public void replaceFragmentWithTag(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (enterAnim != Integer.MIN_VALUE || exitAnim != Integer.MIN_VALUE) {
            applyCustomAnimations(transaction);
        }

        // The tag doubles as the back stack entry name, which the current and previous lookups
        // rely on.
        transaction.setReorderingAllowed(true).replace(containerId, fragment, tag).addToBackStack(tag).commit();
        resetAnimations();
    }

    public void replaceFragmentInContainer(Fragment fragment, String tag, int container) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (enterAnim != Integer.MIN_VALUE || exitAnim != Integer.MIN_VALUE) {
            applyCustomAnimations(transaction);
        }


        // Same as replaceFragmentWithTag, but into the container passed in rather than
        // containerId.
        transaction.setReorderingAllowed(true).replace(container, fragment, tag).addToBackStack(tag).commit();
        resetAnimations();
    }

    public void replaceAndAddToBackStack(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (enterAnim != Integer.MIN_VALUE || exitAnim != Integer.MIN_VALUE) {
            applyCustomAnimations(transaction);
        }


        // No addToBackStack here, so back navigation cannot return to the replaced fragment;
        // commitAllowingStateLoss lets the commit go through after the state has been saved.
        transaction.setReorderingAllowed(true).replace(containerId, fragment, tag).commitAllowingStateLoss();
        resetAnimations();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Returns null when getBackStackEntryCount() is below 2. Otherwise the name of the entry at
     * count - 2 is looked up as a tag through findFragmentByTag.
     */
    @Nullable
    public Fragment getPreviousFragment() {
        if (fragmentManager.getBackStackEntryCount() < 2) {
            return null;
        }

        // With 3 entries this is index 1, the entry just below the top.
        int previousIndex = fragmentManager.getBackStackEntryCount() - 2;
        String previousTag = fragmentManager.getBackStackEntryAt(previousIndex).getName();
        if (previousTag != null) {
            return fragmentManager.findFragmentByTag(previousTag);
        }

        return null;
    }

    /**
     * Returns null when getBackStackEntryCount() is 0 or the top entry has no name. Otherwise the
     * top entry's name is looked up as a tag.
     */
    @Nullable
    public Fragment getCurrentFragment() {
        int topIndex = fragmentManager.getBackStackEntryCount() - 1;

        // back stack is empty
        if(topIndex < 0){
            return null;
        }

        String topTag = fragmentManager.getBackStackEntryAt(topIndex).getName();
        if (topTag != null) {
            return fragmentManager.findFragmentByTag(topTag);
        }

        return null;
    }

    public void popBackStackInclusive(Fragment fragment, String tag) {
        // Pops entries above the named one and that entry too.
        fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void popBackStack(Fragment fragment, String tag) {
        // Flag 0 keeps the named entry and pops only those above it.
        fragmentManager.popBackStack(tag, 0);
    }

    public void popToRoot() {
        // Pops every entry, leaving only fragments that were never added through a back-stacked
        // transaction.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Matches exact classes only, so a subclass of a listed class does not count. Returns true
     * only after popBackStack was called.
     */
    public boolean popIfTopOfTypes(List<Class> disallowedFragments) {
        // Reads the top through the shared instance rather than this.
        Fragment current = FragmentNavigator.getInstance().getCurrentFragment();
        if (current != null && disallowedFragments.contains(current.getClass())) {
            fragmentManager.popBackStack();
            return true;
        }

        return false;
    }

    public void addFragment(Fragment fragment) {
        addFragmentWithTag(fragment, fragment.getClass().getName());
    }

    public void setAnimations(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    public void applyZoomOutAnimation(FragmentTransaction transaction) {
        // Uses zoom_out for both enter and exit on the caller's transaction and ignores the stored
        // animation fields.
        transaction.setCustomAnimations(R.animator.zoom_out, R.animator.zoom_out);
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Each call adds another listener, so calling it twice on one manager sends each
        // visibility callback twice.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            // Holds the back stack count seen at the previous callback and starts at 0.
            public int backStackCount;

            private boolean isPageListener(Fragment fragment) {
                // A push from 1 to 2 entries passes this check, so the covered page gets
                // onPageHidden; a pop from 2 to 1 fails it, since 2 is not below 1.
                return this.backStackCount < fragmentManager.getBackStackEntryCount() && fragment != null && fragment instanceof PageVisibilityListener;
            }

            @Override
            public void onBackStackChanged() {
                // current, the top page, is told it is shown on every callback. previous, the page
                // it covers, is told it is hidden only when the count has grown since the last one.
                Fragment current = FragmentNavigator.this.getCurrentFragment();
                Fragment previous = FragmentNavigator.this.getPreviousFragment();
                if (current != null && current instanceof PageVisibilityListener) {
                    ((PageVisibilityListener)current).onPageShown();
                }

                if (isPageListener(previous)) {
                    ((PageVisibilityListener)previous).onPageHidden();
                }

                // Saved after the callbacks so the next change can tell a push from a pop.
                this.backStackCount = fragmentManager.getBackStackEntryCount();
            }
        });
    }

    public interface PageVisibilityListener {
        void onPageHidden();

        void onPageShown();
    }
}
