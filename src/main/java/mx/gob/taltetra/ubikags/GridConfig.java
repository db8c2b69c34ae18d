/*
 * Plain mutable holder for grid dimensions; width, height and count have setters, while the values
 * array, maximum and total can only be read from outside.
 */
package mx.gob.taltetra.ubikags;

/**
* Configuración de dimensiones de grid.
*/
public class GridConfig {
	
	public void setCount(int count) {
		this.count = count;
	}

	public int[] getValues() {
		return values;
	}

	public int getTotal() {
		return total;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getCount() {
		return count;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	private int[] values;
	private int width;
	private int height;
	private int maxValue;
	private int total;
	private int count;
	
	/**
	 * Leaves every field at its default: zero, or null for values.
	 */
	public GridConfig(){}

}
