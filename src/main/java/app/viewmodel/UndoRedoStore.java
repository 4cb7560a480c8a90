/*
 * Keeps undo and redo actions on two static stacks shared across the process and reports each
 * change. Callers pick a stack by its number. Every push, pop or clear sets a RedoState built from
 * that number and whether the stack is still non-empty, so observers learn which stack changed and
 * whether it holds anything.
 */
package app.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.sticker2.RedoState;
import app.sticker2.UndoAction;
import app.util2.SingleLiveEvent2;

import java.util.Stack;

public class UndoRedoStore {
    // stack 7 is the undo stack, stack 6 the redo stack
    public static Stack<UndoAction> undoStack = new Stack<>();
    public static Stack<UndoAction> redoStack = new Stack<>();
    public static UndoRedoStore instance = null;
    public SingleLiveEvent2<RedoState> state = new SingleLiveEvent2<>();

    public UndoRedoStore(){

    }

    public static UndoRedoStore getInstance() {
        if (instance == null) {
            synchronized (UndoRedoStore.class) {
                if (instance == null) {
                    instance = new UndoRedoStore();
                }
            }
        }
        return instance;
    }

    /**
     * Any number other than 7 or 6 does nothing and publishes no state; a clear always reports
     * false as the non-empty flag.
     */
    public void clearStack(int clear) {

        switch (clear) {
            case 7:
                undoStack.clear();
                state.setValue(RedoState.update(clear, !undoStack.empty()));
                break;
            case 6:
                redoStack.clear();
                state.setValue(RedoState.update(clear, !redoStack.empty()));
        }
    }

    public MutableLiveData<RedoState> getState() {
        if(state.getValue() != null)
            Log.d("redo undo", String.valueOf(state.getValue().enabled));
        return state;
    }

    /**
     * Returns null both for an empty stack and for an unknown number, so callers cannot tell these
     * apart.
     */
    public UndoAction peekStack(int stack) {
        switch (stack) {
            case 7:
                if(undoStack.empty())
                    return null;
                return undoStack.peek();
            case 6:
                if(redoStack.empty())
                    return null;
                return redoStack.peek();
        }
        return null;
    }

    /**
     * Popping an empty stack throws EmptyStackException from java.util.Stack. Example: popping the
     * last undo action publishes state for 7 with false.
     */
    public void popStack(int stack) {
        switch (stack) {
            case 7:
                undoStack.pop();
                Log.d("redo undo1", String.valueOf(undoStack.size()) +  " " + String.valueOf(undoStack.empty()));
                state.setValue(RedoState.update(stack, !undoStack.empty()));
                break;
            case 6:
                redoStack.pop();
                Log.d("redo1 undo", String.valueOf(redoStack.size()) +  " " + String.valueOf(redoStack.empty()));
                state.setValue(RedoState.update(stack, !redoStack.empty()));
                break;
        }
    }

    /**
     * After a push the published flag is always true, since the stack then holds at least the new
     * action.
     */
    public void pushStack(UndoAction action, int stack) {
        switch (stack) {
            case 7:
                undoStack.push(action);
                state.setValue(RedoState.update(stack, !undoStack.empty()));
                break;
            case 6:
                redoStack.push(action);
                state.setValue(RedoState.update(stack, !redoStack.empty()));
                break;
        }
    }

}
