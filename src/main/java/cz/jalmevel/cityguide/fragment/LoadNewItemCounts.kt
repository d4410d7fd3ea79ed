package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.model.SectionPojo
import cz.jalmevel.cityguide.utils.CityguidePrefs

// Stores the number of new items for each section that has a control of type 9
fun DashboardFragment3.loadNewItemCounts(sections: List<SectionPojo>?) {
    // A fresh map each call drops counts for sections no longer listed; null sections leave it
    // empty.
    this.viewModel.newCountMap = HashMap()

    sections?.forEach { sectionPojo ->
        sectionPojo.controls.forEach { controlPojo ->
            if (controlPojo.control.type == 9) {
                // Sections without a guid get no count.
                sectionPojo.section?.guid?.let { guid ->
                    this.viewModel.newCountMap?.put(guid, App.database.itemDao().getNewItemCount(guid, CityguidePrefs.getItemCountShowDate(guid)))
                }
            }
        }
    }
}
