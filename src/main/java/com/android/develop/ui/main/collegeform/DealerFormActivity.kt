/*
 * Hosts an HRFormFragment in the layoutFragment container for the dealer passed in the "dealer_id"
 * extra. initUI reuses a fragment held in the field or already found in the container and only
 * shows it. Otherwise it creates and adds a new one, so a recreated activity does not stack a
 * second copy.
 */
package com.android.develop.ui.main.collegeform

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.ui.main.hrform.HRFormFragment

class DealerFormActivity : AppActivity() {

    var hrFormFragment: HRFormFragment? = null

    override fun layoutId(): Int {
        return R.layout.activity_area_form
    }

    override fun initUI() {
        val beginTransaction = supportFragmentManager.beginTransaction()
        hrFormFragment = hrFormFragment
            ?: supportFragmentManager.findFragmentById(R.id.layoutFragment) as? HRFormFragment
        if (hrFormFragment == null) {
            hrFormFragment =
                HRFormFragment.newInstance(intent.getStringExtra("dealer_id") ?: "")
            beginTransaction.add(R.id.layoutFragment, hrFormFragment!!)
        } else {
            beginTransaction.show(hrFormFragment!!)
        }
        beginTransaction.commit()
    }

    override fun initData() {

    }
}
