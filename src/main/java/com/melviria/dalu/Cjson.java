/*
 * Parses JSON text into objects with Gson from one of three sources: an asset file, a save file,
 * or a DES-encrypted file. readSave first takes the string Saves.getFiles(key) returns. Otherwise
 * it checks the save file's name suffix against its encrypted modification time before parsing.
 * Every method returns null when any step fails.
 */
package com.melviria.dalu;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Cjson {
	private MainActivity self;
	String path;
	/**
	 * Key is set by the caller. When it is null, readSave skips the name check; it is also the
	 * prefix stripped from the file name.
	 */
	String key;
	Cjson(String path,MainActivity self){
		this.self=self;
		this.path=path;
	}
	public Object readJson(Class c){
		Gson gson=new Gson();
		try{
			InputStreamReader inputStreamReader =  new InputStreamReader(self.getResources().getAssets().open(path));
			BufferedReader bf = new BufferedReader(inputStreamReader);
			String line=null;
			StringBuffer jsonString=new StringBuffer();
			// Lines are joined with no separators, which JSON parsing does not need.
			while((line=bf.readLine())!=null){
				jsonString.append(line);
			}
			return gson.fromJson(jsonString.toString(), c);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	public Object readSave(Class c){
		Gson gson=new Gson();
		try{
			String backup=Saves.getFiles(key);
			if(backup==null){
				File is=Saves.getPATH(path);
				if(is!=null){
					// The part of the file name after the key must equal the hex DES encryption of
					// the file's lastModified value. On a mismatch, null is returned, but only
					// while Fun.self is set.
					if(key!=null&&!new DesUtils().encrypt(String.valueOf(is.lastModified())).equals(is.getName().substring(key.length()))
							&&Fun.self!=null)return null;
					InputStreamReader inputStreamReader =  new InputStreamReader(new FileInputStream(is.getPath()));
					BufferedReader bf = new BufferedReader(inputStreamReader);
					String line=null;
					StringBuffer jsonString=new StringBuffer();
					while((line=bf.readLine())!=null){
						jsonString.append(line);
					}
					return gson.fromJson(jsonString.toString(), c);
				}
			}else return gson.fromJson(backup.toString(), c);
		}catch(Exception e){
		}
		return null;
	}
	public Object eReadSave(Class c){
		Gson gson=new Gson();
		try{
			InputStreamReader inputStreamReader =  new InputStreamReader(new FileInputStream(path));
			BufferedReader bf = new BufferedReader(inputStreamReader);
			String line=null;
			StringBuffer jsonString=new StringBuffer();
			DesUtils des=new DesUtils();
			while((line=bf.readLine())!=null){
				jsonString.append(line);
			}
			// The file must hold a single hex string. It is decrypted back to JSON text before
			// parsing.
			return gson.fromJson(des.decrypt(jsonString.toString()), c);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
