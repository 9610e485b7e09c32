/*
 * Displays a list of CustomerReview items as RecyclerView rows, each inflated from
 * item_customer_reviews. The view holder finds each row's text views and five star images once,
 * when it is created, and gives the text views a shared typeface. onBindViewHolder fills the
 * texts, hides the title and date, draws filled or empty stars from the rating, and then rewrites
 * the date text from postDate. Every bind reuses one date parser and one Calendar, so each bind
 * overwrites what the previous one left in them.
 */
package com.nornefen.cyvobex.adaptor

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.CustomerReview
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CustomerReviewAdapter(private val mContext: Context, private var mReviews: List<CustomerReview>): RecyclerView.Adapter<CustomerReviewAdapter.CustomerReviewViewHolder>() {


    /**
     * Parses postDate as year-month-day in the default locale. SimpleDateFormat is lenient by
     * default, so out-of-range fields roll over instead of failing, and text after a valid date is
     * ignored.
     */
    private val mDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Each successful parse sets this Calendar's time before day and year are read from it, so no
     * value carries over from an earlier row.
     */
    private val mCalendar: Calendar = Calendar.getInstance()


    @NonNull
    override fun onCreateViewHolder(@NonNull viewGroup: ViewGroup, i: Int): CustomerReviewAdapter.CustomerReviewViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still used to resolve the layout params.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_customer_reviews, viewGroup, false)
        return CustomerReviewViewHolder(v)
    }

    override fun onBindViewHolder(@NonNull viewHolder: CustomerReviewViewHolder, position: Int) {
        // position always falls in 0 until mReviews.size, because getItemCount reports that size.
        val review = mReviews[position]
        viewHolder.mReviewTitle.text = review.title
        viewHolder.mReviewUsername.text = review.name
        // The raw postDate is set first, so it stays as the date text if the parsing further down
        // fails.
        viewHolder.mReviewDate.text = review.postDate
        viewHolder.mReviewDescription.text = review.detail


        // The title and date keep their text but are set to GONE on every bind, so a recycled row
        // never shows them.
        val mReviewTitle = viewHolder.mReviewTitle
        mReviewTitle.visibility = View.GONE

        val mReviewDate = viewHolder.mReviewDate
        mReviewDate.visibility = View.GONE


        // If converting the rating or loading a drawable fails, the exception is printed and the
        // bind goes on to the date. Stars already set before the failure keep their new drawable.
        try {
            when {
                // A whole number from 0 to 5 after toFloat matches its own branch. Any other value
                // fills as many stars as its whole part, from none up to all five.
                review.rating != null -> when {
                    // Every branch sets all five stars because holders are recycled; a star that
                    // was skipped would keep the drawable from a row bound earlier.
                    review.rating!!.toFloat() == 0f -> {
                        viewHolder.imgStar1?.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.ic_star_empty_new
                            )
                        )
                        viewHolder.imgStar2?.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.ic_star_empty_new
                            )
                        )
                        viewHolder.imgStar3?.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.ic_star_empty_new
                            )
                        )
                        viewHolder.imgStar4?.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.ic_star_empty_new
                            )
                        )
                        viewHolder.imgStar5?.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.ic_star_empty_new
                            )
                        )
                    }
                    review.rating!!.toFloat() == 1f -> {
                        viewHolder.imgStar1?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar2?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                        viewHolder.imgStar3?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                        viewHolder.imgStar4?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                        viewHolder.imgStar5?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                    }
                    review.rating!!.toFloat() == 2f -> {
                        viewHolder.imgStar1?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar2?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar3?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                        viewHolder.imgStar4?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                        viewHolder.imgStar5?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                    }
                    review.rating!!.toFloat() == 3f -> {
                        viewHolder.imgStar1?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar2?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar3?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar4?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                        viewHolder.imgStar5?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                    }
                    review.rating!!.toFloat() == 4f -> {
                        viewHolder.imgStar1?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar2?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar3?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar4?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar5?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                    }
                    review.rating!!.toFloat() == 5f -> {
                        viewHolder.imgStar1?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar2?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar3?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar4?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                        viewHolder.imgStar5?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star))
                    }
                    else -> {
                        // Worked case: a rating of 3.5 becomes 3.5f, then toInt gives 3, so stars
                        // one to three are filled and four and five are empty. A negative value
                        // fills none, NaN becomes 0 and fills none, and 7 or more fills all five.
                        val filled = review.rating!!.toFloat().toInt()
                        // Stars that were not found in the layout are null, and the safe call
                        // skips them.
                        listOf(viewHolder.imgStar1, viewHolder.imgStar2, viewHolder.imgStar3, viewHolder.imgStar4, viewHolder.imgStar5).forEachIndexed { i, star ->
                            star?.setImageDrawable(ContextCompat.getDrawable(mContext, if (i < filled) R.drawable.ic_star else R.drawable.ic_star_empty_new))
                        }
                    }
                }
                else -> {
                    // A null rating shows five empty stars.
                    viewHolder.imgStar1?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                    viewHolder.imgStar2?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                    viewHolder.imgStar3?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                    viewHolder.imgStar4?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                    viewHolder.imgStar5?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_empty_new))
                }
            }
        }
        catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            // Text that cannot be parsed throws ParseException. Any other failure is caught by the
            // second handler. In both cases the raw postDate set earlier stays as the text.
            val date = mDateFormat.parse(review.postDate)
            mCalendar.time = date
                val day = mCalendar.get(Calendar.DAY_OF_MONTH)
                val year = mCalendar.get(Calendar.YEAR)
                // "LLLL" gives the full standalone month name in the device's default locale.
                val df: DateFormat = SimpleDateFormat("LLLL", Locale.getDefault())
                val month = df.format(date)
                // The positional arguments build "on", then the day number with the suffix that
                // Helper returns for that day, then the month name and the year. For day 3 the
                // result begins "on 3" followed by that suffix.
                viewHolder.mReviewDate.text =
                    String.format("on %1\$s%2\$s %3\$s %4\$s", day, Helper.getDayOfMonthSuffix(day), df.format(date), year)
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        // The row count follows mReviews, which this adapter never reassigns after construction.
        return mReviews.size
    }
    override fun getItemId(position: Int): Long {
        // Every position reports the same id, 0, so item ids cannot tell rows apart.
        return 0
    }

    /**
     * Looks up the row's views once when it is created, so binding only writes values into them.
     */
    inner class CustomerReviewViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mRatingStart: ImageView? = null
        /**
         * These four are assigned in init through findViewById with !!. If one is missing, the
         * NullPointerException is caught there and the field stays unassigned, so reading it in
         * onBindViewHolder throws UninitializedPropertyAccessException.
         */
        lateinit var mReviewTitle: TextView
            private set
        lateinit var mReviewUsername: TextView
            private set
        lateinit var mReviewDate: TextView
            private set
        lateinit var mReviewDescription: TextView
            private set
        /**
         * The star views stay null if their ids are absent, and binding skips null stars.
         */
        var imgStar1: AppCompatImageView? = null
            private set
        var imgStar2: AppCompatImageView? = null
            private set
        var imgStar3: AppCompatImageView? = null
            private set
        var imgStar4: AppCompatImageView? = null
            private set
        var imgStar5: AppCompatImageView? = null
            private set


        init {
            // A single try covers every lookup and typeface call, so the first failure skips
            // everything after it.
            try {
                mRatingStart = itemView.findViewById(R.id.rating_star)
                mReviewTitle = itemView.findViewById(R.id.review_title)!!
                mReviewUsername = itemView.findViewById(R.id.review_username)!!
                mReviewDate = itemView.findViewById(R.id.review_date)!!
                mReviewDescription = itemView.findViewById(R.id.review_description)!!
                imgStar1 = itemView.findViewById(R.id.imgStar1)
                imgStar2 = itemView.findViewById(R.id.imgStar2)
                imgStar3 = itemView.findViewById(R.id.imgStar3)
                imgStar4 = itemView.findViewById(R.id.imgStar4)
                imgStar5 = itemView.findViewById(R.id.imgStar5)

                // All four text views, plus the review_by_label view, get the same typeface from
                // the shared Helper instance.
                mReviewTitle.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                mReviewDescription.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                mReviewUsername.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                mReviewDate.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                (itemView.findViewById<View>(R.id.review_by_label) as TextView).setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
