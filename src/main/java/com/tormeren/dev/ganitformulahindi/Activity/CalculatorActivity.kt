/*
 * Shows a small calculator screen that reads one number from an EditText and, when one of five
 * tappable TextViews is pressed, writes its square, cube, square root, cube root or factorial into
 * a result TextView as HTML. onCreate sets the toolbar title from the intent's "title" extra,
 * applies a font to the root layout, adds a banner ad that is shown and loaded only when the
 * network is available, and registers the activity as the click listener for the five buttons.
 * onClick dereferences enterValue and set_result_text with !!, so it relies on onCreate having
 * assigned both first.
 */
package com.tormeren.dev.ganitformulahindi.Activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.tormeren.dev.ganitformulahindi.R
import com.tormeren.dev.ganitformulahindi.Utlity.font_RobotoSlab_Bold
import com.tormeren.dev.ganitformulahindi.Utlity.PRUtility

class CalculatorActivity : AppCompatActivity() , View.OnClickListener {
    /**
     * Both view fields start null and are filled in onCreate, then read by onClick.
     */
    var enterValue: EditText?=null
    var set_result_text:TextView?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calculater)
        // The action bar title below is set to whatever this extra holds, null included.
        val  title= intent.getStringExtra("title")

        setSupportActionBar(findViewById(R.id.toolbar))
        val actionbar= supportActionBar
        if(actionbar!=null){
            actionbar.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar!!.title = title
        val fontStyle= Typeface.createFromAsset(assets,font_RobotoSlab_Bold)
        PRUtility().setFont(findViewById<ViewGroup>(R.id.calculaterroot), fontStyle)
        // The ad view is added to the container in both cases; offline it is only hidden with GONE
        // and no banner load is requested.
        MobileAds.initialize(this) {}
        val adView = AdView(this)
        findViewById<FrameLayout>(R.id.bottom_ad_view_container).addView(adView)
        if(PRUtility().isNetworkAvailable(this)){
            adView.visibility = View.VISIBLE
            PRUtility().loadBanner(this, adView)
        }else{
            adView.visibility = View.GONE
        }
        enterValue = findViewById<EditText>(R.id.enterValue)
        set_result_text = findViewById<TextView>(R.id.set_result_text)
        val get_squar=findViewById<TextView>(R.id.get_squar)
        val get_cube=findViewById<TextView>(R.id.get_cube)
        val get_squar_root=findViewById<TextView>(R.id.get_squar_root)
        val get_cube_root=findViewById<TextView>(R.id.get_cube_root)
        val get_factorial=findViewById<TextView>(R.id.get_factorial)
        PRUtility().setgradientColour(this,get_squar,null)
        PRUtility().setgradientColour(this,get_cube,null)
        PRUtility().setgradientColour(this,get_squar_root,null)
        PRUtility().setgradientColour(this,get_cube_root,null)
        PRUtility().setgradientColour(this,get_factorial,null)
        // All five views share this activity as their listener, so onClick tells them apart by
        // view id.
        get_squar.setOnClickListener(this)
        get_cube.setOnClickListener(this)
        get_squar_root.setOnClickListener(this)
        get_cube_root.setOnClickListener(this)
        get_factorial.setOnClickListener(this)


    }

    override fun onClick(v: View) {
        // Each branch below parses the trimmed text as a number. Blank input stops here with a
        // toast, and so does text that is no number, such as "-" or ".", or for the factorial,
        // which takes whole numbers only, a decimal such as "5.5".
        val enterValue_ =enterValue!!.text.toString().trim()
        if(enterValue_.length==0){
            Toast.makeText(getApplicationContext(),"Please enter value",Toast.LENGTH_SHORT).show()
            return
        }
        // The factorial is the one button parsed with toIntOrNull, so "12" passes for it while
        // "12.5" passes only for the other four.
        val wholeOnly = v.id==R.id.get_factorial
        if((if(wholeOnly) enterValue_.toIntOrNull() else enterValue_.toDoubleOrNull())==null){
            Toast.makeText(getApplicationContext(),if(wholeOnly) "Please enter a whole number" else "Please enter a valid number",Toast.LENGTH_SHORT).show()
            return
        }

        when(v.id){
            R.id.get_squar->{
                // The number is raised with Math.pow on its Double value, so "3" gives
                // "3<sup>2</sup> = 9.0", with the 2 drawn as a superscript by Html.fromHtml.
                set_result_text!!.setText(
                        Html.fromHtml(enterValue_  +"<sup>2</sup>" + " = "+ Math.pow(enterValue_.toDouble(),2.0).toString())
                )

            }
            // A negative input keeps its sign here, so "-2" shows a result of -8.0.
            R.id.get_cube->{
                set_result_text!!.setText(
                        Html.fromHtml(enterValue_ +"<sup>" +"3"+ "</sup>"  + " = "+ Math.pow(enterValue_.toDouble(),3.0).toString())
                )
            }
            // Math.sqrt returns NaN for a negative input, which roundDouble passes through
            // unchanged; other results are rounded to 3 places.
            R.id.get_squar_root->{
                set_result_text!!.setText(
                        Html.fromHtml(resources.getString(R.string.square_root_symbol) + enterValue_ + " = "+ PRUtility().roundDouble(Math.sqrt(enterValue_.toDouble()),3).toString())
                )
            }
            R.id.get_cube_root->{
                // Unlike Math.sqrt, Math.cbrt accepts negative input, so "-27" gives -3.0, also
                // rounded to 3 places.
                set_result_text!!.setText(
                        Html.fromHtml(resources.getString(R.string.cube_root_symbol)+ enterValue_ + " = "+ PRUtility().roundDouble(Math.cbrt(enterValue_.toDouble()),3).toString())
                )
            }
            // The parsed Int goes to PRUtility().fact, and its result is shown after "n! = ".
            R.id.get_factorial->{



                // toInt() accepts whole numbers only; "5.5" was stopped above, even though it
                // works for the other buttons.
                set_result_text!!.setText(
                        Html.fromHtml(enterValue_ +"!" + " = "+ PRUtility().fact(enterValue_.toInt()).toString())
                )
            }
        }

    }
    /**
     * Runs when the up arrow enabled in onCreate is pressed; it does the same as the back button
     * and returns true to mark the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()

        return true
    }
}
