/*
 * Keeps app-wide in-memory state in a single lazily created instance: post and car-brand lists,
 * all and current filter levels, open filter screens to close together, and followed library
 * folders matched by folder id. Lists are handed out as the live objects, so a caller's changes to
 * a returned list change the shared state. Nothing is saved, so all of it lasts only as long as
 * the process.
 */
package com.android.develop.common;

import com.android.develop.base.AppActivity;
import com.android.develop.bean.BaseInfo;
import com.android.develop.bean.FilterLevel;
import com.android.develop.bean.LibraryFolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MemoryManager {
    /**
     * 定义一个私有内部类
     */
    private static class InnerHolder {
        /**
         * 外部封装类的实例
         */
        private static final MemoryManager INSTANCE = new MemoryManager();
    }

    private List<FilterLevel> filterAllLevels = new ArrayList<>();
    private List<FilterLevel> currentLevels = new ArrayList<>();
    List<AppActivity> filterActivityList = new LinkedList<>();
    private List<LibraryFolder> LibraryFileFollows = new ArrayList<>();
    private MemoryManager() {
    }

    /**
     * The nested holder class is initialized on the first call here, and the JVM runs that
     * initialization once, so INSTANCE is built once without explicit locking.
     */
    public static final MemoryManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    private List<BaseInfo> posts;  //岗位

    public List<BaseInfo> getPosts() {
        return posts;
    }

    public void setPosts(List<BaseInfo> baseInfoList) {
        this.posts = baseInfoList;
    }

    private List<BaseInfo> carBrands; //车型

    public List<BaseInfo> getCarBrands() {
        return carBrands;
    }

    public void setCarBrands(List<BaseInfo> baseInfoList) {
        this.carBrands = baseInfoList;
    }

    public List<FilterLevel> getAllFilterLevels() {
        return filterAllLevels;
    }

    /**
     * Copies entries into the existing list rather than keeping the argument; null leaves it
     * empty, and passing the list from getAllFilterLevels clears it before copying, so it ends up
     * empty.
     */
    public void setAllFilterLevels(List<FilterLevel> filterAllLevels) {
        this.filterAllLevels.clear();
        if (filterAllLevels != null) {
            this.filterAllLevels.addAll(filterAllLevels);
        }
    }

    /**
     * Sets select to false on each incoming item before copying; the items are shared, not cloned,
     * so the caller's objects are unselected too.
     */
    public void setCurrentLevels(List<FilterLevel> currentLevels) {
        this.currentLevels.clear();
        if (currentLevels != null) {
            for (int i = 0; i < currentLevels.size(); i++) {
                currentLevels.get(i).setSelect(false);
            }
            this.currentLevels.addAll(currentLevels);
        }
    }

    public List<FilterLevel> getCurrentLevels() {
        return currentLevels;
    }

    public void addFilterActivity(AppActivity activity) {
        this.filterActivityList.add(activity);
    }

    public void clearFilterActivity() {
        this.filterActivityList.clear();
    }

    /**
     * Finishes each non-null entry that is not already finishing, then clears the list so the
     * closed screens are no longer referenced; an empty list returns at once.
     */
    public void finishFilterActivitys() {
        if (filterActivityList.size() == 0) {
            return;
        }

        for (int i = 0; i < filterActivityList.size(); i++) {
            if (filterActivityList.get(i) != null) {
                if (!filterActivityList.get(i).isFinishing()) {
                    filterActivityList.get(i).finish();
                }
            }
        }

        filterActivityList.clear();
    }

    public List<LibraryFolder> getLibraryFileFollows() {
        return LibraryFileFollows;
    }

    /**
     * Replaces every entry whose folder id equals the new one, in place, and appends otherwise;
     * e.g. [id 5, id 7] plus id 7 stays at size 2, while adding id 9 grows it to 3. Existing ids
     * must be non-null or equals throws.
     */
    public void addLibraryFolderFollow(LibraryFolder libraryFolder) {
        boolean isChangeFollow = false;
        if (LibraryFileFollows.size() > 0) {
            for (int i = 0; i < LibraryFileFollows.size(); i++) {
                if (LibraryFileFollows.get(i).getFolderId().equals(libraryFolder.getFolderId())) {
                    LibraryFileFollows.set(i, libraryFolder);
                    isChangeFollow = true;
                }
            }
        }
        if (!isChangeFollow) {
            LibraryFileFollows.add(libraryFolder);
        }
    }

    public void clearLibraryFolderFollow() {
        LibraryFileFollows.clear();
    }
}
