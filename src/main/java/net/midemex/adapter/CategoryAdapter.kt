/*
 * Shows the ride categories as fixed-width cards in a RecyclerView and tracks which one is
 * selected. updateData replaces the list. onBindViewHolder fills each card from its Category and
 * from config values for currency and taxi colour. setSelectedItem and setSelectedItemOnScroll
 * store the chosen index and rebind every card, so only that card is drawn highlighted.
 * selectedIndex is the shared state: bind reads it, the setters write it, and getSelectedCategory
 * reads the list at it.
 */
package net.midemex.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.Category
import net.midemex.ui.main.MainActivity
import net.midemex.util.Utils

class CategoryAdapter(
    private val dataManager: DataManager,
    private val activity: MainActivity,
    private var width: Int,
    private val onClickListener: (view: View, index: Int) -> Unit
) :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    /**
     * The activity's application must be an MvpApp, or this cast throws ClassCastException while
     * the adapter is being built.
     */
    private val configService = (activity.application as MvpApp). configService
    /**
     * Holds the last holder passed to onBindViewHolder. setSelectedItem hands its itemView to the
     * listener and skips the call while it is still null.
     */
    private var holder: ViewHolder? = null
    private val categories = ArrayList<Category>()
    /**
     * -1 matches no position, so every card is drawn faded until one of the setters runs.
     */
    private var selectedIndex = -1
    /**
     * Rewritten on every bind, so it reflects the most recently bound card, not the selected one.
     */
    var isSetEstimative = false

    init {
        this.holder = null
    }

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(layout.context)
            .inflate(R.layout.list_card_category, layout, false)
        return ViewHolder(v, this.dataManager, this.activity)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        this.holder = holder
        val currentCategory = categories[position]
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Every card gets the same constructor-supplied width, whatever its content.
        params.width = width
        holder.card.layoutParams = params

        holder.name?.let {
            it.text = currentCategory.name
        }

        holder.name?.let {
            it.id = currentCategory.CdAtendimentoCategoria
        }

        holder.boarding?.let {
            it.text =
                activity.resources.getString(R.string.board_on) + " " + currentCategory.NrEmbarqueMinuto + " min"
        }

        // Both branches set background and alpha, so a recycled card never keeps the highlight of
        // the row it showed before.
        if (position == selectedIndex) {
            holder.card.alpha = 1f
            holder.cardBackground.background = ContextCompat.getDrawable(activity,R.drawable.all_bordered)
        } else {
            holder.cardBackground.background = null
            holder.cardBackground.setBackgroundColor(Color.WHITE)
            holder.card.alpha = 0.3f
        }

        // Falls back to "R$" when the config has no "moeda_padrao" entry.
        var coinType = configService.getConfigWithName("moeda_padrao") ?: "R$"

        // For example, VlEstimado "12,50" with StMostraValor "1" hides the coin row and shows "R$
        // 12,50 *". A value of "0,00", an empty value or any other flag shows the coin level
        // instead.
        if (currentCategory.VlEstimado != "0,00" && currentCategory.VlEstimado != "" && currentCategory.StMostraValor == "1") {
            holder.layoutPrice.visibility = View.GONE
            holder.categoryPrice.visibility = View.VISIBLE
            this.isSetEstimative = true
            holder.categoryPrice?.let {
                it.text = coinType + " " + currentCategory.VlEstimado + " *"
            }
        } else {
            this.isSetEstimative = false
            holder.categoryPrice.visibility = View.GONE
            holder.layoutPrice.visibility = View.VISIBLE
            val number = currentCategory.CdTipoValorNivel

            setPrice(holder, number.toInt())

            // The coin row writes "R$" as "$", so the default currency gives five "$" coins. Any
            // other configured currency is used unchanged.
            coinType = if (coinType == "R$") "$" else coinType

            setPriceCoin(holder, coinType)
        }

        val hasPromotion = currentCategory.hasPromotion()
        if (hasPromotion) {
            holder.promotionText.visibility = View.VISIBLE
            holder.promotionText.text = currentCategory.clearPromotionPrice()
        } else {
            // INVISIBLE rather than GONE keeps the space of the promotion line.
            holder.promotionText.visibility = View.INVISIBLE
        }

        // Names containing "_off" are resolved by Utils.getImageIdentifier. All other names go
        // through the fixed mapping below.
        if (currentCategory.DsImagemNome.contains("_off")) {
            val imageIdentifier =
                Utils.getImageIdentifier(activity,currentCategory.DsImagemNome)
            holder.imageCard.setImageResource(imageIdentifier)
        } else {
            var image = "icon_taxi"
            val taxiColor = configService.getConfigWithName("cor_do_taxi")
            // For example, "cor_do_taxi" set to "white" makes "ion-model-s" look up the drawable
            // "icon_taxi_white". "yellow", empty or missing keeps "icon_taxi".
            if (taxiColor != null && taxiColor != "yellow" && taxiColor != "") {
                image = "icon_taxi_$taxiColor"
            }

            currentCategory.DsImagemNome?.apply {
                // A name outside these cases sets no image, so the card keeps whatever image it
                // showed before.
                when (currentCategory.DsImagemNome) {
                    "icon_taxi_delivery" -> holder.imageCard.setImageResource(R.drawable.icon_taxi_delivery)
                    "moto_icon" -> holder.imageCard.setImageResource(R.drawable.icon_mototaxi)
                    "icon_tow_truck" -> holder.imageCard.setImageResource(R.drawable.icon_tow_truck)

                    "ion-model-s" -> holder.imageCard.setImageResource(
                        activity.resources.getIdentifier(
                            image,
                            "drawable",
                            activity.packageName
                        )
                    )

                    "ion-star" -> holder.imageCard.setImageResource(R.drawable.icon_taxi_black)
                }
            }
        }

        // With no description the info area is made invisible. The click listener is attached only
        // when there is text to show.
        if (currentCategory.DsCategoriaDescritivo == null || currentCategory.DsCategoriaDescritivo == "") {
            holder.layoutInform.visibility = View.INVISIBLE
        } else {
            holder.layoutInform.visibility = View.VISIBLE

            holder.layoutInform.setOnClickListener(View.OnClickListener {
                openDialodInform(currentCategory.DsCategoriaDescritivo)
            })
        }

        // The tap goes through setSelectedItem with this bound position, which moves the highlight
        // by rebinding all cards.
        holder.itemView.setOnClickListener {
            setSelectedItem(position)
        }
    }

    class ViewHolder(itemView: View, val dataManager: DataManager, val activity: MainActivity) :
        RecyclerView.ViewHolder(itemView) {
        val name: TextView? = itemView.findViewById(R.id.category_name)
        val boarding: TextView? = itemView.findViewById(R.id.boarding_time)

        val coin1: TextView? = itemView.findViewById(R.id.coin1)
        val coin2: TextView? = itemView.findViewById(R.id.coin2)
        val coin3: TextView? = itemView.findViewById(R.id.coin3)
        val coin4: TextView? = itemView.findViewById(R.id.coin4)
        val coin5: TextView? = itemView.findViewById(R.id.coin5)
        /**
         * Read when the holder is built, before any bind recolours coin1, so it holds the layout's
         * own colours. It is null when coin1 is missing.
         */
        val coinColors = coin1?.textColors

        val card: CardView = itemView.findViewById(R.id.cardCategory)
        var cardLayout: LinearLayout = itemView.findViewById(R.id.cardLayout)
        var layoutPrice: LinearLayout = itemView.findViewById(R.id.category_layout_price)
        var categoryPrice: TextView = itemView.findViewById(R.id.category_price)
        var promotionText: TextView = itemView.findViewById(R.id.promotionText)
        var layoutInform: LinearLayout = itemView.findViewById(R.id.layoutInform)
        var cardBackground: LinearLayout = itemView.findViewById(R.id.cardBackground)
        var imageCard: ImageView = itemView.findViewById(R.id.imageCard)
    }

    /**
     * Colours coins green up to the price level, e.g. pointer 3 colours coin1–coin3. Every coin
     * first gets back the layout's colour, so a recycled card keeps no green from a higher level.
     */
    private fun setPrice(holder: ViewHolder, pointer: Int) {
        holder.coinColors?.let { c -> listOf(holder.coin1, holder.coin2, holder.coin3, holder.coin4, holder.coin5).forEach { it?.setTextColor(c) } }
        if (pointer >= 1) {
            holder.coin1?.let { it.setTextColor(Color.GREEN) }
        }
        if (pointer >= 2) {
            holder.coin2?.let { it.setTextColor(Color.GREEN) }
        }
        if (pointer >= 3) {
            holder.coin3?.let { it.setTextColor(Color.GREEN) }
        }
        if (pointer >= 4) {
            holder.coin4?.let { it.setTextColor(Color.GREEN) }
        }
        if (pointer == 5) {
            holder.coin5?.let { it.setTextColor(Color.GREEN) }
        }
    }

    private fun setPriceCoin(holder: ViewHolder, coin: String) {
        holder.coin1?.let { it.text = coin }
        holder.coin2?.let { it.text = coin }
        holder.coin3?.let { it.text = coin }
        holder.coin4?.let { it.text = coin }
        holder.coin5?.let { it.text = coin }
    }

    /**
     * An index at or past the end falls back to 0. For example, index 7 with 5 categories selects
     * the first card.
     */
    fun setSelectedItem(index: Int) {
        if (index >= categories.size) {
            selectedIndex = 0
        } else {
            selectedIndex = index
        }
        this.holder?.let { onClickListener(it.itemView, index) }
        notifyDataSetChanged()
    }

    /**
     * Uses the same index rule as setSelectedItem but does not call onClickListener, so it only
     * moves the highlight.
     */
    fun setSelectedItemOnScroll(index: Int) {
        if (index >= categories.size) {
            selectedIndex = 0
        } else {
            selectedIndex = index
        }
        notifyDataSetChanged()
    }

    /**
     * Indexes the list with selectedIndex directly, so a selection inside the current list must
     * exist.
     */
    fun getSelectedCategory(): Category {
        return categories[selectedIndex]
    }

    fun getSelectedCategoryIndex(): Int {
        return selectedIndex
    }

    /**
     * Replaces the contents of the adapter's own list and rebinds every card. selectedIndex is
     * left unchanged.
     */
    fun updateData(newCategories: ArrayList<Category>) {
        this.categories.clear()
        this.categories.addAll(newCategories)
        notifyDataSetChanged()
    }

    /**
     * Puts the description into the TextView of form_text via Utils.textViewHtml.
     * Utils.showViewDialog then shows it with the attention title, a warning icon, an "Ok" button
     * and empty actions.
     */
    private fun openDialodInform(message: String) {
        var layout = activity.layoutInflater.inflate(R.layout.form_text, null)

        val textViewForm = layout.findViewById<TextView>(R.id.textViewForm)

        Utils.textViewHtml(textViewForm, message)

        Utils.showViewDialog(
            activity, activity.resources.getString(R.string.attention),
            "",
            R.drawable.ic_warning_black_24dp,
            layout,
            "Ok",
            "",
            {},
            {}
        )
    }
}
