/*
 * Keeps one process-wide stack of activities in a static Stack that every caller shares through
 * the lazily created singleton. addActivity pushes in call order, so the most recently added
 * activity counts as the current one. The lookup methods treat a stack that was never created, or
 * is empty, as holding nothing. finishAllActivity finishes every entry and then empties the stack.
 */
package com.qq.e.o.minigame;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class HXActivityManager {

    private static Stack<Activity> activityStack;

    private static HXActivityManager instance;

    private HXActivityManager() {

    }

    /**
     * The outer null test skips locking once the instance exists, and the second test inside the
     * lock stops two threads from each building an instance.
     */
    public static HXActivityManager getInstance () {
        if (instance == null){
            synchronized (HXActivityManager.class){
                if (instance == null){
                    instance = new HXActivityManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity){
        // The stack is only created on the first add, so any method reached before that sees null.
        if(activityStack == null){
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Needs at least one added activity: lastElement throws on an empty stack, and a stack that
     * was never created gives a NullPointerException.
     */
    public Activity currentActivity(){
        return activityStack.lastElement();
    }

    public boolean containsActivity(Activity activity){
        if (activity == null) return false;
        if (activityStack==null || activityStack.size()<1)return false;
        return activityStack.contains(activity);
    }

    public boolean containsActivity(Class<?> cls){
        if (activityStack==null || activityStack.size()<1)return false;
        for (Activity activity : activityStack) {
            // Matches the exact runtime class, so subclasses of cls do not count.
            if(activity.getClass().equals(cls)){
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes the top entry but leaves it on the stack, unlike finishActivity(Activity), which
     * also removes it.
     */
    public void finishActivity(){
        Activity activity = activityStack.lastElement();
        if(activity!= null){
            activity.finish();
        }
    }

    public  void finishActivity(Activity activity){
        if(activity!=null && activityStack!=null){
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls){
        if (activityStack == null) return;
        // Iterate over a copy, since finishActivity(Activity) removes from the stack
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if(activity.getClass().equals(cls)){
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity(){
        if (activityStack==null){
            return;
        }
        if (activityStack.size()<1){
            return;
        }
        // The size is read once, which holds because nothing is removed inside the loop and clear
        // runs only afterwards.
        for(int i = 0, size = activityStack.size(); i < size; i++){
            if (activityStack.get(i) != null){
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

}
