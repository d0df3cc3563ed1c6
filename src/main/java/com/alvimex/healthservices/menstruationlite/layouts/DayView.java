package com.alvimex.healthservices.menstruationlite.layouts;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvimex.healthservices.menstruationlite.ActCalendar;
import com.alvimex.healthservices.menstruationlite.ContextMenuDialog;
import com.alvimex.healthservices.menstruationlite.R;
import com.alvimex.healthservices.menstruationlite.classes.Constants;

/**
 * One calendar cell showing the day number over two rows of three icon slots, toggled by the bits
 * of m_ImageMask.
 */
public class DayView extends LinearLayout {
	
	private TableLayout m_tblDayContent				= null;
	private TableRow m_llDayFirstRow				= null;				//holds the date and two images
	private TableRow m_llDaySecondRow				= null;				//holds the three images below the date
	private LinearLayout m_llDayThirdRow		= null;				//not used
	private TextView m_tvDayDate 						= null;				//represents the date of the day cell
	private ImageView m_ivDayFirstRowSecondItem 	= null;				//not used
	private ImageView m_ivDayFirstRowThirdItem  	= null;				//shows the notes of a day if it has notes
	private ImageView m_ivDaySecondRowFirstItem 	= null;				//shows an icon if a day contains a bleeding period
	private ImageView m_ivDaySecondRowSecondItem 	= null;				//not used
	private ImageView m_ivDaySecondRowThirdItem 	= null;				//shows an icon if a day contains entries about complaints
	private TextView m_tvDayThirdRow 					= null;				//not used
	private ContextMenuDialog m_ContextMenuDlg			= null;		//Dialog which shows the context-menu of a day
	
	private int	m_Day						= 0;									//represents the day of this month [1-31]
	/**
	 * Bit flags from Constants, tested bit by bit in changeViewOfDay and refreshViewOfDay.
	 */
	private int	m_ImageMask			= 0;									//represents the mask for containing images
	private String m_strDay				= null;
	
	//=====>> Constructor <<====//
	/**
	 * Initializes and styles the component.
	 */
	public DayView() {
		
		// Takes the static context from ActCalendar, so it must be set before any DayView is
		// constructed.
		super(ActCalendar.getContext());
		// invoke context-menu dialog
		m_ContextMenuDlg = new ContextMenuDialog(ActCalendar.getContext());
		// create dayview
		this.createDayView();
		// define layout of dayview
		this.setFocusable(true);
		this.setOrientation(LinearLayout.VERTICAL);
		// These padding values are pixels, not dp, so the inset shrinks on denser screens.
		this.setPadding(5, 5, 5, 5);
		
	}// end Constructor
	
	/**
	 * Only stores the text; the date label shows it on the next changeViewOfDay call.
	 */
	public void setDay(int nDay) {
		this.m_Day = nDay;
		this.m_strDay = Integer.toString(this.m_Day);
	}
	
	/**
	 * Does not touch the icons; call refreshViewOfDay or changeViewOfDay afterwards to show the
	 * new mask.
	 */
	public void setImageMask( int nImageMask ) {
		this.m_ImageMask = nImageMask;
	}
	
	/**
	 * Creates the inner components of the dayview.
	 */
	private void createDayView() {
		
		this.m_tblDayContent = new TableLayout(this.getContext());
		// set the  layout parameters for the day-table
		TableLayout.LayoutParams dayContentTableLayoutParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT);
		
		this.m_tblDayContent.setLayoutParams(dayContentTableLayoutParams);
		this.m_tblDayContent.setStretchAllColumns(true);							// enable streching
		this.m_llDayFirstRow = new TableRow(this.getContext());
		this.m_llDaySecondRow = new TableRow(this.getContext());
		this.m_llDayThirdRow = new LinearLayout(this.getContext());
		/**
		 * First Row: Text|View|Note.
		 */
		// add item of first row to first row table
		this.m_tvDayDate = new TextView(this.getContext());
		// m_strDay is still null here because the constructor builds the cell before setDay can
		// run; changeViewOfDay sets the real text.
		this.m_tvDayDate.setText(this.m_strDay);
		this.m_tvDayDate.setTextColor(Color.WHITE);
		this.m_tvDayDate.setTextSize(15);
		this.m_llDayFirstRow.addView(this.m_tvDayDate);
		// This empty slot keeps the note icon in the third stretched column.
		this.m_ivDayFirstRowSecondItem = new ImageView(this.getContext());
		this.m_llDayFirstRow.addView(this.m_ivDayFirstRowSecondItem);
		this.m_ivDayFirstRowThirdItem = new ImageView(this.getContext());
		this.m_llDayFirstRow.addView(this.m_ivDayFirstRowThirdItem);
		// set icon for note
		this.m_ivDayFirstRowThirdItem.setImageResource(R.drawable.ic_note);
		// invisible icon for note
		this.m_ivDayFirstRowThirdItem.setVisibility(View.INVISIBLE);
		/**
		 * Second Row: Period|View|Complaint.
		 */
		this.m_ivDaySecondRowFirstItem = new ImageView(this.getContext());
		this.m_llDaySecondRow.addView(this.m_ivDaySecondRowFirstItem);
		this.m_ivDaySecondRowFirstItem.setImageResource(R.drawable.ic_period);
		// invisible icon for periods
		this.m_ivDaySecondRowFirstItem.setVisibility(View.INVISIBLE);
		
		// This empty slot keeps the complaint icon in the third column, under the note icon.
		this.m_ivDaySecondRowSecondItem = new ImageView(this.getContext());
		this.m_llDaySecondRow.addView(this.m_ivDaySecondRowSecondItem);
		this.m_ivDaySecondRowThirdItem = new ImageView(this.getContext());
		this.m_llDaySecondRow.addView(this.m_ivDaySecondRowThirdItem);
		this.m_ivDaySecondRowThirdItem.setImageResource(R.drawable.ic_complaint);
		// invisible icon for complaints
		this.m_ivDaySecondRowThirdItem.setVisibility(View.INVISIBLE);
		
		// Only the first two rows are attached to the table.
		this.m_tblDayContent.addView(this.m_llDayFirstRow);
		this.m_tblDayContent.addView(this.m_llDaySecondRow);
		
		this.addView(this.m_tblDayContent);
		
	}// end createDayView
	
	//========>> Public Methods <<============//
	/**
	 * Checks if a date is today, in the visible month or not and sets the visibility of the icons of a day.
	 * Also styles the background of a day.
	 * @param bIsPartOfThisMonth represents if a day is part of the visible month
	 * @param bIsToday represents if a date is today or not
	 */
	public void changeViewOfDay( boolean bIsPartOfThisMonth, boolean bIsToday ) {
		
		// Today's background wins even for a day outside the visible month.
		if( bIsToday ) {
			// set BG of ctl to 'Today'
			this.setBackgroundResource(R.drawable.btn_custom_bg_today);
		}
		else if( bIsPartOfThisMonth ) {
			// set BG of ctl to standard
			this.setBackgroundResource(R.drawable.btn_custom_bg);
		}
		else
			this.setBackgroundResource(R.drawable.btn_custom_bg_grey);	// set BG of ctl to a day which is not in the visible month
		
		// when a view of a day has to be displayed
		if( null != this.m_tvDayDate )
			this.m_tvDayDate.setText(this.m_strDay);
		
		// The icons are only updated when all three image views exist; otherwise the mask is
		// ignored.
		if( null != this.m_ivDayFirstRowThirdItem ) {
			if ( null != this.m_ivDaySecondRowThirdItem ) {
				// Each test (mask & flag) == flag needs every bit of the flag. For example, with a
				// flag of 0b100, a mask of 0b101 passes and 0b011 fails.
				if ( null != this.m_ivDaySecondRowFirstItem ) {
					// when there should be an icon displayed, which represents that there is a note for the day
					if ( ( m_ImageMask & Constants.getInstance().IMG_NOTE ) == Constants.getInstance().IMG_NOTE )
						this.m_ivDayFirstRowThirdItem.setVisibility(View.VISIBLE);			// set visible, the icon representing a note for a day
					else
						this.m_ivDayFirstRowThirdItem.setVisibility(View.INVISIBLE);		// set invisible, the icon representing a note for a day
					
					// when there should be an icon displayed which represents a day with complaints
					if ( ( m_ImageMask & Constants.getInstance().IMG_COMPLAINTS ) == Constants.getInstance().IMG_COMPLAINTS )
						this.m_ivDaySecondRowThirdItem.setVisibility(View.VISIBLE);			// set visible, the icon representing complaints for a day
					else
						this.m_ivDaySecondRowThirdItem.setVisibility(View.INVISIBLE);		// set invisible, the icon representing complaints for a day
					
					// when there should be an icon displayed for the start of a menstruation
					if ( ( m_ImageMask & Constants.getInstance().IMG_MENSTRUATION_START ) == Constants.getInstance().IMG_MENSTRUATION_START ) {
						// The slot may still hold the prediction icon from an earlier call, so the
						// start icon is set again here. If both bits are set, the actual start
						// wins over the predicted one.
						this.m_ivDaySecondRowFirstItem.setImageResource(R.drawable.ic_period);	// set icon for start
						this.m_ivDaySecondRowFirstItem.setVisibility(View.VISIBLE);				// set visible, the icon representing the start of a period
					}// when there should be an icon displayed for a possible start of a menstruation
					else if ( ( m_ImageMask & Constants.getInstance().IMG_POSS_MENSTRUATION_START ) == Constants.getInstance().IMG_POSS_MENSTRUATION_START ) {
						this.m_ivDaySecondRowFirstItem.setImageResource(R.drawable.ic_period_predict);	// set icon for possible start
						this.m_ivDaySecondRowFirstItem.setVisibility(View.VISIBLE);						// set visible, the icon representing the possible start of a period
					}
					else
						this.m_ivDaySecondRowFirstItem.setVisibility(View.INVISIBLE);		// set invisible, the icon representing the start of a period
				}
			}// end if second row of day
		}
			
	}// end changeViewOfDay
		
	/**
	 * Refreshes the icons of the day and invalidates the view.
	 */
	public void refreshViewOfDay() {
		
		// Same icon logic as changeViewOfDay, but it leaves the background and date text alone;
		// keep the two in step.
		if( null != this.m_ivDayFirstRowThirdItem ) {
			if ( null != this.m_ivDaySecondRowThirdItem ) {
				if ( null != this.m_ivDaySecondRowFirstItem ) {
					// when there should be an icon displayed, which represents that there is a note for the day
					if ( ( m_ImageMask & Constants.getInstance().IMG_NOTE ) == Constants.getInstance().IMG_NOTE )
						this.m_ivDayFirstRowThirdItem.setVisibility(View.VISIBLE);			// set visible, the icon representing a note for a day
					else
						this.m_ivDayFirstRowThirdItem.setVisibility(View.INVISIBLE);		// set invisible, the icon representing a note for a day
					
					// when there should be an icon displayed which represents a day with complaints
					if ( ( m_ImageMask & Constants.getInstance().IMG_COMPLAINTS ) == Constants.getInstance().IMG_COMPLAINTS )
						this.m_ivDaySecondRowThirdItem.setVisibility(View.VISIBLE);			// set visible, the icon representing complaints for a day
					else
						this.m_ivDaySecondRowThirdItem.setVisibility(View.INVISIBLE);		// set invisible, the icon representing complaints for a day
					
					// when there should be an icon displayed for the start of a menstruation
					if ( ( m_ImageMask & Constants.getInstance().IMG_MENSTRUATION_START ) == Constants.getInstance().IMG_MENSTRUATION_START ) {
						this.m_ivDaySecondRowFirstItem.setImageResource(R.drawable.ic_period);	// set icon for start
						this.m_ivDaySecondRowFirstItem.setVisibility(View.VISIBLE);				// set visible, the icon representing the start of a period
					}// when there should be an icon displayed for a possible start of a menstruation
					else if ( ( m_ImageMask & Constants.getInstance().IMG_POSS_MENSTRUATION_START ) == Constants.getInstance().IMG_POSS_MENSTRUATION_START ) {
						this.m_ivDaySecondRowFirstItem.setImageResource(R.drawable.ic_period_predict);	// set icon for possible start
						this.m_ivDaySecondRowFirstItem.setVisibility(View.VISIBLE);						// set visible, the icon representing the possible start of a period
					}
					else
						this.m_ivDaySecondRowFirstItem.setVisibility(View.INVISIBLE);		// set invisible, the icon representing the start of a period
				}
			}// end if second row of day
		}
		
		// Queues a redraw so the changed visibility is painted.
		this.invalidate();
		
	}// end refreshViewOfDay

	/**
	 * Passes a ReadOnCtxMenuDlgClickListener to the dialog displaying the context-menu.
	 * @param readListener listener for the dialog to react onclick
	 */
	public void setOnClickListener( ContextMenuDialog.ReadOnCtxMenuDlgClickListener readListener ) {
		// This overload takes a dialog listener, not a View.OnClickListener, so it registers no
		// click on the cell itself. It only hands the listener to the context-menu dialog.
		this.m_ContextMenuDlg.setReadListener(readListener);
	}// end setOnClickListener
	
}
