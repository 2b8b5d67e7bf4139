package com.tordalia.app.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tordalia.app.ui.activity.StatisticsChartActivity.StatisticData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Daily bar chart of one month for the statistics pages. execute() builds the chart view: one bar
 * per day of the month that starts at the given date, the height taken from the matching
 * StatisticData by the given BarType. Days without data have no bar.
 */
public class BarChart {

	/**
	 * Which value of StatisticData a bar shows, and in which colour.
	 */
	public enum BarType {
		Mile(0xFF3FA9F5), Fuel(0xFFF7931E), fuelCost(0xFF7AC943);

		private final int color;

		BarType(int color) {
			this.color = color;
		}

		public int getColor() {
			return color;
		}
	}

	/**
	 * Builds the chart view for the month that starts at month. A null month falls back to the
	 * current month; a null list draws empty axes.
	 */
	public View execute(Context context, List<StatisticData> datas, Date month, BarType type) {
		Calendar cal = Calendar.getInstance();
		if (month != null) {
			cal.setTime(month);
		}
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int year = cal.get(Calendar.YEAR);
		int monthOfYear = cal.get(Calendar.MONTH);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		double[] values = new double[days];
		if (datas != null) {
			Calendar dayCal = Calendar.getInstance();
			for (StatisticData data : datas) {
				if (data == null || data.day == null) {
					continue;
				}
				dayCal.setTime(data.day);
				// Only days of the shown month are drawn.
				if (dayCal.get(Calendar.YEAR) != year || dayCal.get(Calendar.MONTH) != monthOfYear) {
					continue;
				}
				values[dayCal.get(Calendar.DAY_OF_MONTH) - 1] += valueOf(data, type);
			}
		}
		BarChartView view = new BarChartView(context);
		view.setBarColor(type == null ? BarType.Mile.getColor() : type.getColor());
		view.setValues(values);
		return view;
	}

	private static double valueOf(StatisticData data, BarType type) {
		if (type == null) {
			return 0;
		}
		switch (type) {
		case Fuel:
			return data.dayFuel;
		case fuelCost:
			return data.fuelCost;
		case Mile:
		default:
			return data.dayMile;
		}
	}

	/**
	 * Draws the bars with a value axis on the left and the day numbers below.
	 */
	public static class BarChartView extends View {
		private static final int	Y_STEPS		= 4;

		private double[]			values		= new double[0];
		private int					barColor	= BarType.Mile.getColor();
		private final Paint			barPaint	= new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint			axisPaint	= new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint			textPaint	= new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF			barRect		= new RectF();
		private final DecimalFormat	formater	= new DecimalFormat("########0.#");

		public BarChartView(Context context) {
			super(context);
			init();
		}

		public BarChartView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private void init() {
			axisPaint.setColor(Color.LTGRAY);
			axisPaint.setStrokeWidth(dp(1));
			textPaint.setColor(Color.GRAY);
			textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
			barPaint.setStyle(Paint.Style.FILL);
			barPaint.setColor(barColor);
		}

		public void setValues(double[] values) {
			this.values = values == null ? new double[0] : values;
			invalidate();
		}

		public double[] getValues() {
			return values;
		}

		public void setBarColor(int color) {
			barColor = color;
			barPaint.setColor(color);
			invalidate();
		}

		private float dp(float v) {
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
		}

		/**
		 * A round top for the value axis: 1, 2 or 5 times a power of ten, at least 1.
		 */
		private static double niceMax(double max) {
			if (max <= 0) {
				return Y_STEPS;
			}
			double step = max / Y_STEPS;
			double pow = Math.pow(10, Math.floor(Math.log10(step)));
			double[] factors = { 1, 2, 5, 10 };
			for (double f : factors) {
				if (f * pow >= step) {
					return f * pow * Y_STEPS;
				}
			}
			return 10 * pow * Y_STEPS;
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int width = getWidth();
			int height = getHeight();
			if (width <= 0 || height <= 0) {
				return;
			}
			double max = 0;
			for (double v : values) {
				max = Math.max(max, v);
			}
			double top = niceMax(max);

			float textHeight = textPaint.getTextSize();
			float left = textPaint.measureText(formater.format(top)) + dp(8);
			float right = width - dp(8);
			float topY = textHeight + dp(4);
			float bottom = height - textHeight - dp(8);
			if (bottom <= topY || right <= left) {
				return;
			}

			// Value axis: gridlines with their values.
			textPaint.setTextAlign(Paint.Align.RIGHT);
			for (int i = 0; i <= Y_STEPS; i++) {
				float y = bottom - (bottom - topY) * i / Y_STEPS;
				canvas.drawLine(left, y, right, y, axisPaint);
				canvas.drawText(formater.format(top * i / Y_STEPS), left - dp(4), y + textHeight / 3, textPaint);
			}

			int count = values.length;
			if (count == 0) {
				return;
			}
			float slot = (right - left) / count;
			float barWidth = Math.max(1, slot * 0.6f);
			textPaint.setTextAlign(Paint.Align.CENTER);
			// Every day number fits only on wide screens; otherwise every fifth day is written.
			int labelEvery = slot >= textPaint.measureText("31") + dp(2) ? 1 : 5;
			for (int i = 0; i < count; i++) {
				float cx = left + slot * i + slot / 2;
				if (values[i] > 0) {
					float barTop = (float) (bottom - (bottom - topY) * values[i] / top);
					barRect.set(cx - barWidth / 2, barTop, cx + barWidth / 2, bottom);
					canvas.drawRect(barRect, barPaint);
				}
				int day = i + 1;
				if (labelEvery == 1 || day == 1 || day % labelEvery == 0) {
					canvas.drawText(String.valueOf(day), cx, height - dp(4), textPaint);
				}
			}
		}
	}
}
