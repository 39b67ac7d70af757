/*
 * Mutable holder for one string, set at construction and changeable through the public field.
 */
package model;

public class TextHolder {
    public String text;
    public TextHolder(String text){
        this.text=text;
    }

}
