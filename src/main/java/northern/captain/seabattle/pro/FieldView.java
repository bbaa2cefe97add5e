/*
 * Board that holds up to five fleets shown as small thumbnails, each cached in a FieldLayer, and
 * lets the user drag them between slots. initGraphics loads the cell image, paints and
 * MicroFieldLayout positions; it must run before draw or any placement renders a layer, and
 * refresh calls it when needed. Placing a fleet or ship renders that slot's layer, and removing
 * one recycles it. A drag is beginDrag, then moveDrag calls, then endDrag: dropping on the grid
 * area removes the fleet, and dropping on another slot tries to place it there.
 */
package northern.captain.seabattle.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.SeaField;

public final class FieldView extends Board {
	BitmapDrawable	cellImage;
	int				cellHeight;
	int				cellWidth;
	
	MicroFieldLayout	layout;
	/**
	 * Flat array of values from MicroFieldLayout: x,y offsets of slots 0–4 at indices 0–9, the
	 * grid drop area at 10–11, and label width and height at 12–13.
	 */
	private int[]		positions;
	/**
	 * Index of the slot being dragged, or -1 when no drag is in progress.
	 */
	private int			selected	= -1;
	private Context		context;
	
	Paint shipPaint = new Paint();
	Paint labelPaint = new Paint();
	Paint markPaint = new Paint();
	RectF	labelRect = new RectF();
	int		centerX;
	int		labelY;
	private int labelLeft;
	int labelTop;
	private int labelRight;
	int labelBottom;

	private int gridLeft;
	private int gridRight;
	private int gridTop;
	private int gridBottom;
	
	/**
	 * One cached layer per fleet slot; a slot is null when it has no rendered fleet.
	 */
	private FieldLayer[] layers = new FieldLayer[5];
	private int dragX;
	private int dragY;

	public FieldView(String sbnFile, Context context) {
		super(sbnFile);
		
		this.context = context;
	}
	
	private void drawLayer(int index, Canvas canvas) {
		if( layers[index] != null )
			layers[index].draw(canvas);
		else
			drawPlaceholder(canvas);
	}
	
	/**
	 * Draws the shared cell image faded to alpha 118 for an empty or lifted slot. The alpha is
	 * then reset to 255, because FieldLayer.render draws the same drawable.
	 */
	private void drawPlaceholder(Canvas canvas) {
		cellImage.setAlpha(118);
		cellImage.draw(canvas);
		cellImage.setAlpha(255);		
	}
	
	/**
	 * Inclusive hit test against a slot's cell box; for example, slot 2 at (100,40) with a 50x50
	 * cell accepts x from 100 to 150 and y from 40 to 90.
	 */
	private boolean isInside(int x, int y, int fleetIndex) {
		x = x - positions[(fleetIndex*2)];
		y = y - positions[(fleetIndex*2)+1];
		
		return x >= 0 && x <= cellWidth && y >= 0 && y <= cellHeight;
	}
	
	/**
	 * Returns the lowest slot whose box holds the point and that has a fleet, or -1. It reads
	 * positions, so initGraphics must have run first.
	 */
	public final int findShipAt(int x, int y) {
		for( int idx = 0; idx < 5; idx++ )
			if( isInside(x,y,idx) && fleets[idx] != null )
				return idx;
			
		return -1;
	}

	public final void beginDrag(int index, int x, int y) {
		selected = index;
		dragX = x;
		dragY = y;
		
		SeabattleNC.instance().getTimer().onShot(10,true);
	}

	/**
	 * Draws nothing until initGraphics has set positions. save and restoreToCount keep each slot's
	 * translation from adding up. The lifted slot shows a placeholder in its own place, and its
	 * layer is drawn last so it appears above the others.
	 */
	public final void draw(Canvas canvas) {
		if( positions != null ) {
			for( int i = 0; i < layers.length; i++ ) {
				int saveCount = canvas.save();
	
				canvas.translate(positions[i*2], positions[(i*2)+1]);
				
				if( i != selected )
					drawLayer(i,canvas);
				else
					drawPlaceholder(canvas);

				canvas.restoreToCount(saveCount);
			}
			
			if( selected != -1 ) {
				int state = canvas.save();
				
				// Centres the dragged picture on the pointer; for example, a 60x60 cell with the
				// pointer at (200,300) puts the layer origin at (170,270).
				canvas.translate(dragX - (cellWidth/2), dragY - (cellHeight/2));
				
				drawLayer(selected, canvas);
				
				canvas.restoreToCount(state);
			}
		}
	}

	@Override
	public synchronized final boolean placeShip(SeaField sea, int slot) {
		boolean res = super.placeShip(sea, slot);
		if( res ) {
			// Reuses the slot's layer if there is one, otherwise creates it, and then renders
			// whatever fleet the base class now holds in that slot.
			layers[slot] = layers[slot] != null ? layers[slot] : new FieldLayer(this);
			layers[slot].render(fleets[slot]);
		}
		
		return res;
	}

	@Override
	public synchronized final boolean placeFleet(Fleet fleet, int slot) {
		boolean res = super.placeFleet(fleet, slot);
		if( res ) {
			layers[slot] = layers[slot] != null ? layers[slot] : new FieldLayer(this);
			layers[slot].render(fleets[slot]);
		}
		
		return res;
	}

	@Override
	protected final boolean removeShip(int slot) {
		boolean res = super.removeShip(slot);
		if( res ) {
			// Frees the bitmap before clearing the slot, so draw falls back to the placeholder for
			// it.
			layers[slot].recycle();
			layers[slot] = null;
		}
		
		return res;
	}

	public final boolean moveDrag(int x, int y) {
		dragX = x;
		dragY = y;
		
		return selected != -1;
	}

	/**
	 * Must follow beginDrag, because selected at -1 would make fleets[selected] throw
	 * ArrayIndexOutOfBoundsException. Returns true only when the fleet was dropped on the grid
	 * area and removeShip succeeded.
	 */
	public final boolean endDrag(int x, int y) {
		Fleet fleet = fleets[selected];
		
		int fleetIndex;
		
		boolean gridHit = x >= gridLeft && x <= gridRight && y >= gridTop && y <= gridBottom;

		if( gridHit ) {
			// remove ship from grid
			fleetIndex = selected;
			// Cleared before removeShip so that draw stops treating the slot as lifted.
			selected = -1;
			
			// play ship removing sound
			SeabattleNC.instance().getTimer().onShot(3,true);
			
			return removeShip(fleetIndex);
		} else {
			// Tries each other slot whose box holds the point, and placeFleet decides whether the
			// fleet may go there; the sound plays only on success. A drop anywhere else just ends
			// the drag.
			for( int i = 0 ; i < 5 ; i++ ) {
				if( i != selected && isInside(x,y,i) ) {
					selected = -1;
					// ship might be put on another index
					if( placeFleet(fleet, i) ) {
						// play ship placing sound
						SeabattleNC.instance().getTimer().onShot(7,true);
					}
				}
			}
			
			selected = -1;
		}
		
		return false;
	}

	@Override
	public final void refresh() {
		// Graphics are loaded lazily, for example after clearLayers, and then every filled slot's
		// layer is rendered again.
		if( this.cellImage == null )
			initGraphics();
		
		Fleet fleet;
		for( int i = 0 ; i < fleets.length ; i++ ) {
			if( (fleet = fleets[i] ) != null ) {
				layers[i] = layers[i] != null ? layers[i] : new FieldLayer(this);
				
				layers[i].render(fleet);
			}
		}
	}
	
	public final void clearLayers() {
		// Setting cellImage to null makes the next refresh rebuild all graphics; each layer's
		// bitmap is also recycled and its slot emptied.
		cellImage = null;

		for( int i = 0 ; i < layers.length ; i++ ) {
			if( layers[i] != null ) {
				layers[i].recycle();
				layers[i] = null;
			}
		}
	}
	
	public final void initGraphics() {
		if( cellImage == null ) {		
			this.shipPaint.setColor(this.context.getResources().getColor(R.color.inkColor));
			this.shipPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.shipPaint.setStrokeWidth(2);
	
			cellImage = (BitmapDrawable) context.getResources().getDrawable(R.drawable.v2_fld_small_shape);
	
			this.cellHeight = cellImage.getIntrinsicHeight();
			this.cellWidth = cellImage.getIntrinsicWidth();
	
			cellImage.setBounds(0, 0, this.cellWidth, this.cellHeight);
			
			this.layout = new MicroFieldLayout(this.context);
			this.positions = this.layout.positions;
			
			// The grid drop area starts at positions 10–11 and has the same width and height as a
			// slot cell.
			this.gridLeft = this.positions[10];
			this.gridTop = this.positions[11];
	
			this.gridRight = gridLeft + this.cellWidth;
			this.gridBottom = gridTop + this.cellHeight;
	
			int labelWidth = this.positions[12];
			int labelHeight = this.positions[13];
	
			this.centerX = this.cellWidth / 2;
			this.labelLeft = centerX - labelWidth / 2;
			this.labelRight = centerX + labelWidth / 2;
			// The label box is centred on x = centerX and on y = cellWidth; for example, cellWidth
			// 80 and label height 20 give y from 70 to 90.
			this.labelTop = this.cellWidth - labelHeight / 2;
			this.labelBottom = this.cellWidth + labelHeight / 2;
	
			// The text baseline sits a quarter of the label height above the label's bottom; a
			// height of 20 and a top of 70 give a baseline of 85.
			this.labelY = labelTop + labelHeight -  labelHeight / 4;
	
			this.labelPaint.setTextAlign(Paint.Align.CENTER);
			this.labelPaint.setTextSize(labelHeight - labelHeight/6);
			this.labelPaint.setColor(this.context.getResources().getColor(R.color.inkColor));
			this.labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
			this.labelPaint.setAntiAlias(true);
	
			this.labelRect = new RectF(this.labelLeft, this.labelTop, this.labelRight,
					this.labelBottom);
	
			this.markPaint.setColor(Color.WHITE);
			this.markPaint.setStyle(Paint.Style.FILL);
			this.markPaint.setStrokeWidth(3);
		}
	}

	public final boolean isDragging() {
		return selected != -1;
	}

	public final int getSelected() {
		return selected;
	}

	public final void clearSelection() {
		selected = -1;
	}
}
