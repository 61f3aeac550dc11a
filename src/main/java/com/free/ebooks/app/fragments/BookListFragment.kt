/*
 * Declares an empty BookListFragment class in the fragments package.
 */
package com.free.ebooks.app.fragments

class BookListFragment
