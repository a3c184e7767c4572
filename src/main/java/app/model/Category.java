/*
 * Holds a category's numeric id, label text and image string as plain mutable fields with getters
 * and setters, with no validation.
 */
package app.model;

/**
 * Model for category objects.
 */
public class Category {
	
	private int id;
	private String label;
	private String image;
	public int getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public String getLabel() {
		return label;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	

}
