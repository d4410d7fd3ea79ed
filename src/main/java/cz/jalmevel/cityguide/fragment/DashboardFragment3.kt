/*
 * Builds the dashboard in three steps. It reads every section with its controls from App.database,
 * has loadNewItemCounts fill the view model's new-item counts, then shows one
 * C.dashboardCustomWidget tile per section in a two-column grid. The counts live in the view
 * model, and the adapter reads them once, when it builds its tile list.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.C
import cz.jalmevel.cityguide.model.SectionPojo
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/** The dashboard: a grid with one tile a section of the imported data. */
class DashboardFragment3 : Fragment() {

    /**
     * ViewModelProvider(this) scopes the model to this fragment, so the model outlives a
     * configuration change.
     */
    val viewModel: DashboardViewModel by lazy { ViewModelProvider(this).get(DashboardViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = GridLayoutManager(context, SPAN_COUNT) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sections = App.database.sectionDao().getSectionsWithControls()
        // The counts must be loaded before the adapter is created, because its tile list reads
        // newCountMap only once, at construction.
        loadNewItemCounts(sections)
        (view as RecyclerView).adapter = TileAdapter(view, sections)
    }

    private inner class TileAdapter(val grid: RecyclerView, sections: List<SectionPojo>) :
        RecyclerView.Adapter<MyDynamicWidget.DynamicViewHolder>() {

        // One tile of the flavour's kind a section, with the section's new-item count, if any.
        private val tiles = sections.mapNotNull { pojo ->
            pojo.section?.let { section ->
                C.dashboardCustomWidget?.apply {
                    this.section = section
                    iconUrl = section.iconUrl
                    // A section with no entry in the map gets null, which shows no bubble.
                    bubbleText = viewModel.newCountMap?.get(section.guid)?.toString()
                }
            }
        }

        override fun getItemCount() = tiles.size

        /**
         * The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
         */
        override fun getItemViewType(position: Int) = tiles[position].viewLayoutId

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyDynamicWidget.DynamicViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

        override fun onBindViewHolder(holder: MyDynamicWidget.DynamicViewHolder, position: Int) {
            // A grid 720 px wide gives each tile 360 px; before layout the grid width is 0, and so
            // is the tile's.
            tiles[position].apply { computedWidth = grid.width / SPAN_COUNT }.bind(holder)
        }
    }

    companion object {
        private const val SPAN_COUNT = 2
    }
}

class DashboardViewModel : ViewModel() {
    /** New-item counts by section guid. */
    var newCountMap: HashMap<Long, Int>? = null
}
