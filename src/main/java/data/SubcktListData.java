/*
 * Holds a subckt name with its bvg and blif file names, with getters and setters; toString returns
 * the subckt name, so lists show it.
 */
package data;

public class SubcktListData {
    private String FileBvgName;	//"nome_bvg"
    private String SubcktName;	//"nome_sub"
    private String FileBlifName;//"nome_blif"

	public SubcktListData(String bvg,String sub,String blif)
	{
		FileBvgName=bvg;
		SubcktName=sub;
		FileBlifName=blif;
	}
/**
 * Leaves both file names null.
 */
public SubcktListData(String cir){
			SubcktName=cir;
					}
public void SetBvgName(String bvg){this.FileBvgName=bvg;}
public void SetSubcktName(String sub){this.SubcktName=sub;}
public void SetBlifName(String blif){this.FileBlifName=blif;}
public String getBvgName(){return FileBvgName;}
public String getSubcktName(){return SubcktName;}
public String getBlifName(){return FileBlifName;}
public String toString(){return SubcktName;}
public String string(){return SubcktName;}
}
