/*
 * Hosts a PersonFragment in layoutFragment, built from the dealer_id and title extras. initUI
 * reuses a fragment already held or found in the container, as after the activity is recreated,
 * and only shows it. Otherwise it adds a new one, so no second copy is stacked.
 */
package com.android.develop.ui.main.collageperson

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.ui.main.person.PersonFragment

class CollageAreaPersonActivity : AppActivity() {

    var personFragment: PersonFragment? = null

    override fun layoutId(): Int {
        return R.layout.activity_area_form
    }

    override fun initUI() {
        val beginTransaction = supportFragmentManager.beginTransaction()
        personFragment = personFragment
            ?: supportFragmentManager.findFragmentById(R.id.layoutFragment) as? PersonFragment
        if (personFragment == null) {
            personFragment = PersonFragment.newInstance(intent.getStringExtra("dealer_id") ?: "", intent.getStringExtra("title") ?: "")
            beginTransaction.add(R.id.layoutFragment, personFragment!!)
        } else {
            beginTransaction.show(personFragment!!)
        }
        beginTransaction.commit()

    }

    override fun initData() {
    }
}
