package app.model;

/**
 * Model for category objects.
 */
public class Category {
	
	private int count;
	private String label;
	private String key;
	public int getCount() {
		return count;
	}
	public String getKey() {
		return key;
	}
	public String getLabel() {
		return label;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	

}
