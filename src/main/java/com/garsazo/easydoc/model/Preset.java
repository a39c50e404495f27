/*
 * Preset holds an id, tag, name and active and default flags, and hands all database work to
 * NoteDao. save calls insert while the id is still -1 and update otherwise. Both paths call
 * clearDefault before writing, but only when the preset is active. toString builds the label shown
 * in graphical components.
 */
package com.garsazo.easydoc.model;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.dao.NoteDao;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Essa classe representa um preset. O acesso a base de dados fica em uma
 * classe propria.
 */
public class Preset {

	/**
	 * The value -1, set by the constructor, marks a preset not yet stored.
	 */
	private long id;
	private String tag;
	private String name;
	private boolean active = false;
	private boolean isDefault = false;

	public Preset() {
		this.id = -1;
		this.tag = "";
		this.name = "";
		this.active = false;
	}

	@Override
	/**
	 * Converte essa instancia para uma string, usada em componentes gráficos.
	 */
	public String toString() {

		// Prefixo de tag
		String prefix = "";
		// With tag "A" and name "B" the label starts "[A] B". An empty tag adds no prefix.
		if (this.tag.length() > 0) {
			prefix = "[" + this.tag + "] ";
		}

		String value = prefix + this.name;
		// The suffix needs both flags, so an inactive default preset shows no marker.
		if (this.isDefault && this.isActive())
			value += " [DEFAULT]";

		return value;
	}

	/**
	 * Carrega todos os presets.
	 *
	 * @return Um ArrayList
	 */
	public static ArrayList<Preset> loadAll(Connection conn, boolean includeInactive)
		throws DatabaseException {
		return new NoteDao().listAll(conn, includeInactive);
	}

	public void insert(Connection conn) throws DatabaseException {

		NoteDao noteDao = new NoteDao();

		// clearDefault runs before the write so the insert sees its result.
		if (this.isActive())
			noteDao.clearDefault(conn);

		noteDao.insert(conn, this);
	}

	public void update(Connection conn) throws DatabaseException {

		NoteDao noteDao = new NoteDao();

		if (this.isActive())
			noteDao.clearDefault(conn);

		noteDao.update(conn, this);
	}

	public void save(Connection conn) throws DatabaseException {
		// A preset with id 5 is updated.
		if (this.id == -1)
			insert(conn);
		else
			update(conn);
	}

	/**
	 * Carrega o preset padrao.
	 *
	 * @return Objeto Preset
	 */
	protected static Preset loadFirst(Connection conn) throws DatabaseException {
		return new NoteDao().findDefault(conn);
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isDefault() {
		return this.isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
