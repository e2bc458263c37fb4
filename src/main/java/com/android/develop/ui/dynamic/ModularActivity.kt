/*
 * Hosts a single ForumFragment. It reuses one already attached to the container when there is one
 * and otherwise creates it from the intent's "id" extra, with -1 when that extra is absent.
 */
package com.android.develop.ui.dynamic

import com.android.develop.R
import com.android.develop.base.AppActivity

/**
 * 广场话题
 */
class ModularActivity : AppActivity() {

    var forumFragment: ForumFragment? = null


    override fun layoutId(): Int {
        return R.layout.activity_modular
    }

    override fun initUI() {
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Looking in the container first avoids adding a second fragment when the FragmentManager
        // has restored one after recreation.
        forumFragment = forumFragment
            ?: supportFragmentManager.findFragmentById(R.id.layoutFragment) as? ForumFragment
        if (forumFragment == null) {
            forumFragment = ForumFragment.newInstance(intent.getIntExtra("id", -1))
            beginTransaction.add(R.id.layoutFragment, forumFragment!!)
        } else {
            beginTransaction.show(forumFragment!!)
        }
        beginTransaction.commit()
    }

    override fun initData() {
    }
}
